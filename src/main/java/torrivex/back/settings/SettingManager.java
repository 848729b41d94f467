package torrivex.back.settings;

import java.util.LinkedList;

import javax.swing.SwingUtilities;

import torrivex.back.BeanException;
import torrivex.back.Session;

/**
 * A class handling the loading and saving of external settings.
 */
public class SettingManager implements SelectionManager {

	private Settings _settings;
	private SettingLoader _loader, _startupLoader;
	private LinkedList _loaders;
	private Session _session;

	/**
	 * Creates a new SettingManager.
	 */
	public SettingManager(Session ses) {
		_settings = new Settings();
		_loader = null;
		_loaders = new LinkedList();
		try {
			// If construction throws SecurityException, only the bean loader is offered.
			_loaders.add(new LocalFileLoader());
		} catch(SecurityException e) {
			// no local file saving for you
		}
		_loaders.add(new MudBeanLoader());
		_session = ses;
	}

	/**
	 * Gets the global settings.
	 *
	 * @return	the Settings object of this program
	 */
	public Settings getSettings() {
		return _settings;
	}

	public LinkedList getSelectionOptions() {
		return _loaders;
	}

	public void setCurrentSelection(Configurable loader) {
		_loader = (SettingLoader)loader;
	}

	/**
	 * Save settings. Based on the current chosen setting loader.
	 *
	 * @throws	NeedConfigException if the current loader first needs config.
	 */
	public void saveSettings()
	throws NeedConfigException {
		if(_loader == null)
			throw new NeedConfigException("No loader set");
		// The save runs on its own thread and this method returns at once. Results reach the user
		// only through the view.
		new Thread(new Runnable() {
			public void run() {
				try {
					_loader.saveSettings(_session);
					_session.getView().showMessage("Saved settings on " + _loader.toString());
				} catch(NeedConfigException e) {
					_session.getView().showWarning("Error saving settings: loader is not configured");
					// Clearing the loader makes the next save or load throw NeedConfigException
					// until one is selected again.
					_loader = null;
				} catch(BeanException e) {
					_session.getView().showWarning("Error saving settings: "+e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Load settings. Based on the current chosen setting loader.
	 *
	 * @param	ses	the current session.
	 * @param	clear if true, all settings are erased.
	 * @throws	NeedConfigException if the current loader first needs config.
	 */
	public void loadSettings(final Session ses, final boolean clear)
	throws NeedConfigException {
		if(_loader == null)
			throw new NeedConfigException("No loader set");
		// Before the thread starts, which clears _loader when it is not configured.
		ses.getView().setTitle(_loader.toString());
		new Thread(new Runnable() {
			public void run() {
				try {
					Settings nset = _loader.loadSettings(_session);
					// The merge changes the running view (styles, window position, layout), so it
					// runs on the event thread, as at start; only the reading stays on this thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if(clear == true)
								_settings.clear();
							_settings.merge(nset, ses);
							// As at start, the loaded options reach the Singleton, and the chat height
							// the layout.
							_session.setSingletons();
							_session.getView().rigidifycolumn();
							_session.getView().showMessage("Loaded settings from "+_loader.toString());
						}
					});
				} catch(NeedConfigException e) {
					_session.getView().showWarning("Error loading settings: loader is not configured");
					_loader = null;
				} catch(BeanException e) {
					_session.getView().showWarning("Error loading settings: "+e.getMessage());
				}
			}
		}).start();
	}

   /**
    * Runs on the caller's thread and always reads a new LocalFileLoader, whatever loader is
    * selected. Unlike loadSettings it does not call rigidifycolumn.
    */
   public void loadStartupSettings(final Session ses, final boolean clear)
   throws NeedConfigException {
		_startupLoader = new LocalFileLoader();
         try {
            Settings nset = _startupLoader.loadSettings(_session);
            if(clear == true)
               _settings.clear();
            _settings.merge(nset, ses);
            _session.setSingletons();
            _session.getView().showMessage("Loaded settings from "+_startupLoader.toString());
         } catch(NeedConfigException e) {
            _session.getView().showWarning("Error loading settings: loader is not configured");
            _startupLoader = null;
         } catch(BeanException e) {
            _session.getView().showWarning("Error loading settings: "+e.getMessage());
         }
	}

   public String getDescription() {
		return "Local File";
	}
}
