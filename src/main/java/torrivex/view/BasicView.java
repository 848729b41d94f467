package torrivex.view;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import torrivex.back.Session;
import torrivex.back.SgrString;
import torrivex.back.settings.SelectionManager;
import torrivex.back.settings.SettingConfigurator;
import torrivex.back.settings.Settings;
import torrivex.ctrl.Controller;

/** Basic, non-graphical view.  For debugging purposes and a template.
 */
public class BasicView implements View {
    /**
     * Created in the constructor and passed this view, so session output comes back through
     * showText and the other show methods.
     */
    private Session _session;

    /** Create a new view. */
    public BasicView() {
        // Level 9 lets every Controller.debug message through, including the per-field messages
        // logged at level 9 by ConfigFileRenderer.
        Controller.setDebugLevel(9);
        _session = new Session(this);
    }

    /** Show new text from the connected service */
    public void showText(SgrString text) {
        System.out.print(text.getText());
    }
  
    /** Inform the view that a client-side echo should occur */
    public void showEcho(String text) {
        System.out.println("(sent: "+text+")");
    }
    
    /** Mark the current position in the buffer for a future getDelta */
    public void markPosition() { }

    /** Prints a message of low importance */
    public void showMessage(String msg) {
        System.out.println("Message: "+msg);
    }

    /** Prints a message of mild importance */
    public void showWarning(String msg) {
        System.out.println("Warning: "+msg);
    }

    /** Prints a debug message */
    public void showDebug(String msg) {
        System.out.println("Debug: "+msg);
    }

    /** Sets the view's title. */
    public void setTitle(String title) { }
    
    /** Make sure the column's the right width */
    public void rigidifycolumn() { }
  
    /** Clear stored properties in the window */
    public void clearAllWins() { } 
      
    /** Get the terminal window */
    public TermWin getTermWin() { return null; }

    /**
     * Returns null rather than _session, so callers must not rely on this view to reach its
     * session.
     */
    public Session getSession() { return null; }

    /** A null method for default menu commands. */
    public void doNothing() { }

    /** Read lines from standard input and pass them to the session. */
    public void mainLoop() {
        // Any exception, including one thrown while the session handles a line, ends the loop; it
        // is printed and logged but not rethrown.
        try {
            BufferedReader reader =
                new BufferedReader(new InputStreamReader(System.in));
            String data;
            // Runs until standard input reaches end of stream; each line reaches the session
            // without its line terminator.
            while ((data = reader.readLine()) != null) {
                _session.processUserInput(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Controller.debug(1, "Exception received in BasicView.mainLoop: "
                    + e.getMessage());
        }
    }

    public void setDoEcho(boolean doecho) { }
    public void close() { }

    /** Fill the given configurator, using its title. */
    public boolean fillConfigurator(SettingConfigurator config, String title) {
        // Returning false tells the caller that this view shows no settings dialog.
        return false;
    }
    public void configSettings(Settings settings) { }
    public void configSelection(SelectionManager manager, String title) { }
}
