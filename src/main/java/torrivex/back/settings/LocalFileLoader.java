/*
 * Loads and saves the session's Settings as XML through XMLLoader, using a path that defaults to
 * settings.set and is changed through a one-field configurator. When Singleton reports an applet,
 * loading reads a class resource named settings.set instead of the path, while saving always
 * writes to the path. An empty path raises NeedConfigException first; any other failure while
 * reading or writing is rethrown as a BeanException that names the path.
 */
package torrivex.back.settings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import torrivex.back.BeanException;
import torrivex.back.Session;
import torrivex.back.Singleton;

/**
 * A settings loader that loades settings from a local file,
 * with some user-defined name.
 */
public class LocalFileLoader implements SettingLoader {
	private String _path = "settings.set";
	
	public LocalFileLoader() {
      if (System.getSecurityManager() != null) {
        try {
          System.getSecurityManager().checkPropertiesAccess();
          System.getSecurityManager().checkRead("/");
        } catch (SecurityException e) {
          return;
        }
      }			
	}
	
    public Settings loadSettings(Session ses) throws BeanException {
		if(_path.equals("")) throw new NeedConfigException("No path set");
		
		// load
		try {
			if (Singleton.getInstance().isIsApplet()) {
				// The resource name is resolved relative to this class's package, not the
				// configured path.
				return XMLLoader.load(new BufferedInputStream(LocalFileLoader.class.getResourceAsStream("settings.set")));	
			} else { // we are running as an application
				return XMLLoader.load(new BufferedInputStream(new FileInputStream(_path)));
			}
		} catch (Exception e) {
			// Catching Exception turns any failure, such as a missing file or malformed data, into
			// a BeanException carrying the path.
			throw new BeanException("Couldn't read data in " + _path + ": " + e.getMessage());
        }    		
    }

    public void saveSettings(Session ses) throws BeanException {
		Settings settings = ses.getSettingManager().getSettings();
		
		if (_path.equals("")) throw new NeedConfigException("No path set");
		
		// save
		try {
			// FileOutputStream replaces any existing file at the path instead of appending.
			XMLLoader.save(settings, new BufferedOutputStream(new FileOutputStream(_path)));
		} catch (Exception e) {
			throw new BeanException("Couldn't save data into " + _path + ": " + e.getMessage());
        }
    }
	
	/** Returns a configurator holding the file pathname. */
	public SettingConfigurator getConfiguration() {
		SettingConfigurator config = new SettingConfigurator();
		config.addField(new ConfigFile("File").setValue(_path));
        return config;
	}
    
    public void setConfiguration(SettingConfigurator config) {
        // Reads back the single field built in getConfiguration, so the file field must be at
        // index 0.
        _path = ((ConfigText)config.getConfigFields()[0]).getValue();
    }
        
    public String getDescription() {
        return "Settings on local file";
    }

    public String toString() {
        // A null path shows as an empty string.
        return _path == null ? "" : _path;
    }

	
}
