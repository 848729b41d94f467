/*
 * Runs the client as a stand-alone program. main registers the object with Controller, reads an
 * optional "-d N" debug level, and builds the first window on the Swing event thread. Each
 * createView call builds a SwingView and BeanFrame, adds Save, Load and Quit to that view's
 * session menu, restores the saved window position, and records the view in _views. removeView
 * ends the JVM once no view is left. getServer asks for a host and port through the view's
 * configurator.
 */
package torrivex.ctrl;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

import torrivex.back.BeanException;
import torrivex.back.MenuCommand;
import torrivex.back.MenuList;
import torrivex.back.MudServer;
import torrivex.back.Session;
import torrivex.back.Singleton;
import torrivex.back.settings.ConfigTextBox;
import torrivex.back.settings.SettingConfigurator;
import torrivex.back.settings.StyleConfigList;
import torrivex.view.BeanFrame;
import torrivex.view.SwingView;
import torrivex.view.View;

/**
 * The stand-alone version of TorriVex; it exits the JVM when its last view is removed.
 */
public class BeanApplication implements TorriVex {
    /**
     * Every view made by createView, in creation order; removeView offers the first remaining one
     * as the default view.
     */
    private Vector _views;
    private static int _frameCount = 0;

    /**
     * Registers this object so Controller.getBean() returns it, and sets up globals before any
     * view is built.
     */
    BeanApplication() {
        Controller.setBean(this);
        _views = new Vector();
        Singleton.getInstance().initGlobals();
    }

    /**
     * Create a new view.  This creates the view, and the frame which holds it.
     */
    public View createView() {
        SwingView view;
        BeanFrame frame;
        view = new SwingView();

        // The commands go into this view's own session menu, so each window has its own Save, Load
        // and Quit entries; each anonymous class captures the local view.
        MenuList list = view.getSession().getCommandList().getMenuList();
        list.addCommand(
            new MenuCommand("File", "Save Settings", "Save settings", null, KeyEvent.VK_A) {
                public void run(Session ses) {
                    // The settings target is chosen first, then saved; a BeanException ends the
                    // command with no message.
                    view.configSelection(ses.getSettingManager(), "Save Settings As");
                    try {
                        ses.getSettingManager().saveSettings();
                    } catch (BeanException be) { }
                }
            }
        );
        list.addCommand(
            new MenuCommand("File", "Load Settings", "Load settings", "control L", KeyEvent.VK_L) {
                public void run(Session ses) {
                    // Same order as Save: choose the source, then load it into this session; a
                    // BeanException ends the command quietly.
                    view.configSelection(ses.getSettingManager(), "Load Settings");
                    try {
                        ses.getSettingManager().loadSettings(ses, true);
                    } catch (BeanException be) { }
                }
            }
        );
        list.addCommand(
            new MenuCommand("File", "Quit", "Exit the client", "control Q", KeyEvent.VK_Q) {
                public void run(Session ses) {
                    System.exit(0);
                }
            }
        );
        frame = new BeanFrame(view, this);
        view.setFrame(frame);
        // The settings were loaded before the view had a frame, so the window position they keep
        // is applied now.
        StyleConfigList styles = (StyleConfigList) view.getSession().getSettingManager().getSettings().getList(StyleConfigList.class);
        // Both values must be present; if either is missing, the frame keeps its default
        // placement.
        if (styles.getWinLocation() != null && styles.getWinSize() != null)
            view.setWindowPosition(styles.getWinLocation(), styles.getWinSize());

        URL url = BeanApplication.class.getResource("projtuna.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);
        frame.setIconImage(img);
        frame.setVisible(true);
        _views.addElement(view);
        view.getSession().setSingletons();
        view.rigidifycolumn();
        view.copyStylesToAllWins();
        return view;
    }

    public void removeView(View view) {
        _views.remove(view);
        // The exit check comes before the default-view update, so elementAt(0) below is only
        // reached with at least one view left.
        if (_views.isEmpty()) {
            System.exit(0);
        }
        if (Controller.getDefaultView() == view) {
            Controller.setDefaultView((View)_views.elementAt(0));
        }
    }

    public static void main(String argv[]) {
        BeanApplication app = new BeanApplication();
        // Only "-d N" as the first two arguments is recognised; a non-numeric N prints a stack
        // trace and the level stays at 0.
        if (argv.length >= 2 && argv[0].equals("-d")) {
            try {
                int i = Integer.parseInt(argv[1]);
                Controller.setDebugLevel(i);
                Controller.debug(0, "Set debug level = " + i);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The first window is built on the event thread, which writes into its panes while it
        // is laid out; a failure is only printed.
        try {
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { app.createView(); } });
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public MudServer getServer(Session ses) {
        ConfigTextBox host = new ConfigTextBox("Host", 20);
        ConfigTextBox port = new ConfigTextBox("Port", 5);

        // The dialog starts from the session's current server, so reconnecting begins with the
        // last host and port.
        MudServer current = ses.getServer();
        if (current != null) {
            host.setValue(current.getHost());
            port.setValue(""+current.getPort());
        } else {
            host.setValue("mud.example");
            port.setValue("4354");
        }
        
        try {
            if (! ses.getView().fillConfigurator(
                new SettingConfigurator()
                    .addField(host)
                    .addField(port),
                "Enter mud server")) {
                // Null means no server: it is returned when fillConfigurator gives false, when
                // either field is empty, or after a warning when the port is not a number.
                return null;
            }

            if (host.getValue().equals("") || port.getValue().equals("")) {
                return null;
            }

            return new MudServer(host.getValue(), Integer.parseInt(port.getValue()));
        } catch (NumberFormatException e) {
            ses.getView().showWarning(e.getMessage());
            return null;
        }
    }
}
