/*
 * Lets the user toggle logging of the session to a file from a Tools menu entry. Starting asks for
 * a path and an overwrite choice, opens a FileWriter, then registers this object as both a user
 * input filter and a mud input filter. User commands are written with a "> " prefix, and mud text
 * is decoded into styled pieces of which only the two terminal panels' text is kept. The _writer
 * field is the shared on/off state: it is non-null only while logging, and any write error shows a
 * warning and stops logging.
 */
package torrivex.back.plugins;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import torrivex.back.BeanException;
import torrivex.back.Constants.Panels;
import torrivex.back.MenuCommand;
import torrivex.back.MenuList;
import torrivex.back.MudInputFilter;
import torrivex.back.Session;
import torrivex.back.SgrString;
import torrivex.back.Singleton;
import torrivex.back.UserInputFilter;
import torrivex.back.settings.ConfigBool;
import torrivex.back.settings.ConfigField;
import torrivex.back.settings.ConfigFile;
import torrivex.back.settings.ConfigText;
import torrivex.back.settings.SettingConfigurator;
import torrivex.view.StyledString;
import torrivex.view.VTStyleDecoder;

/** Adds logging capablities to The Bean, lets user choose file. */
public class Logger implements Plugin, UserInputFilter, MudInputFilter {
    /**
     * Non-null exactly while logging is active; the menu command tests it to decide whether to
     * start or stop.
     */
    private FileWriter _writer = null;
    /**
     * The log's own decoder, so the log's decoding leaves the view's style state alone.
     */
    private VTStyleDecoder _decoder = new VTStyleDecoder(null);
    
    
    /**
     * Filters are removed before the writer is closed, so no further input reaches a closed
     * writer; a failing close is ignored because the writer is discarded anyway.
     */
    private void stopLogging(Session ses) {
        ses.removeUserInputFilter(this);
        ses.removeMudInputFilter(this);
        ses.getView().showMessage("Logging OFF.");
        try {
            _writer.close();
        } catch (IOException x) {
        }
        // Clearing the field lets the next menu use start a new log.
        _writer = null;        
    }
    
    private void startLogging(Session ses) {
        SettingConfigurator config = new SettingConfigurator();
        config.addField(new ConfigFile("Log to file"));
        config.addField(new ConfigBool("Overwrite (instead of appending)?").setValue(false));
        // Returns without changing anything if the user cancels the dialog.
        if (!ses.getView().fillConfigurator(config, "Select log file")) return;
            
        ConfigField[] fields = config.getConfigFields();
        String path = ((ConfigText)fields[0]).getValue();
        // The checkbox asks about overwriting, so append is its inverse; left at its default of
        // false, new text is appended to an existing file.
        boolean append = !((ConfigBool)fields[1]).getValue();
        
        try {
            // With append false, FileWriter truncates the file; with true, it writes after the
            // existing content.
            _writer = new FileWriter(path, append);
        } catch (IOException e) {
            ses.getView().showWarning("Error opening log file: " + e.getMessage());
            _writer = null;
            return;
        }        
        
        // Filters are added only once the writer has opened, so the logging methods run with an
        // open writer.
        ses.addUserInputFilter(this);
        ses.addMudInputFilter(this);
        ses.getView().showMessage("Logging started to " + path);
    }
    
    private void logString(Session ses, String input) {
        try {
            _writer.write(input);
            // Flushing after each write puts every entry in the file at once instead of leaving it
            // in the writer's buffer.
            _writer.flush();
        } catch (IOException x) {
            ses.getView().showWarning("Error logging to file: " + x.getMessage());
            // A write error ends logging entirely instead of retrying on the next line.
            stopLogging(ses);
        }
    }   
    
    /**
     * Each element is cast to StyledString, so the iterator must yield only StyledString objects.
     */
    private void logStringIterator(Session ses, Iterator input) {
        while (input.hasNext()) {
            logStyledString(ses, (StyledString)input.next());
        }
    }
    
    private void logStyledString(Session ses, StyledString input) {
        // Pieces for any other panel are skipped, so only terminal-window text goes into the log.
        if (input._window == Panels.CODE_TERMWIN || input._window == Panels.CODE_TERM2WIN) {
            try {
                // The line feed comes before the text, as in the panes.
                if (input._newline) {
                    _writer.write("\n");
                }
                _writer.write(input.getText());
                _writer.flush();
            } catch (IOException x) {
                ses.getView().showWarning("Error logging to file: " + x.getMessage());
                stopLogging(ses);
            }
        }
    }

    /**
     * Example: typing "north" writes "> north\n" to the file.
     */
    public boolean processUserInput(Session ses, String input) throws BeanException {
        logString(ses, "> " + input + "\n");
        // Returning false leaves the input to be handled as usual, so logging never consumes a
        // command.
        return false;
    }
    
    /**
     * Decodes the mud text into styled pieces before logging, with no view, so the view's current
     * window and the actions of the text are left alone; returns false so display is unaffected.
     */
    public boolean processMudInput(Session ses, SgrString input) throws BeanException {
        logStringIterator(
            ses,
            StyledString.getStyledStrings(
                input,
                _decoder,
                Singleton.getInstance().getCurrentWin(),
                null));
        return false;
    }       
    
    public void registerPlugin(Session ses) {
      // If a security manager refuses property access or reading the root, the method returns
      // before adding the menu entry, so no Log command is offered.
      if (System.getSecurityManager() != null) {
      	try {
		      System.getSecurityManager().checkPropertiesAccess();
					System.getSecurityManager().checkRead("/");
				} catch (SecurityException e) {
					return;
				}
        	
      }
      MenuList menus = ses.getCommandList().getMenuList();
        menus.addCommand(new MenuCommand("Tools", "Log", "Log mud text and your commands to a file") {
            public void run(Session ses) {
                // The same command both starts and stops logging, depending on whether a writer is
                // open.
                if(_writer != null) {
                    stopLogging(ses);
                } else {
                    startLogging(ses);
                }
            }
        });
    }

}
