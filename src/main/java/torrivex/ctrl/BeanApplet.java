package torrivex.ctrl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import torrivex.back.BeanException;
import torrivex.back.MenuCommand;
import torrivex.back.MudServer;
import torrivex.back.Session;
import torrivex.back.Singleton;
import torrivex.view.BeanFrame;
import torrivex.view.SwingView;
import torrivex.view.View;

/**
 * BeanApplet is both the JApplet and the TorriVex - it controls everything.
 * It uses the content pane of the Swing View as its own content pane.
 */
public class BeanApplet extends JApplet implements TorriVex {
    /**
     * Set in start(); the connect step reads it, so it is null until start() has run.
     */
    private SwingView _view;
    /**
     * Created in start(); createView() and removeView() assume start() has already run.
     */
    private Vector _views;

    public void init() {
        // Set the Controller up to know about us
        Controller.setBean(this);
        // Set up globals, and let everything know that
        // this is an applet.
        Singleton.getInstance().initGlobals();
        // Runs after initGlobals(), so the applet flag is set on globals that have already been
        // initialised.
        Singleton.getInstance().setIsApplet(true);
        setFocusable(false);
    }

    /**
     * Start does everything that init() does for an application.
     */
    public void start() {
        // Create a view - which contains a Session.
        SwingView view = new SwingView();
        // Assigned before anything else in start(), since the connect step below reads the field.
        _view = view;
        BeanFrame frame = new BeanFrame(view, this);
        view.setFrame(frame);

        // Stick the view's content pane in as our content pane.
        setContentPane(view.getContentPane());

        // Set up an applet-unique menu option which allows the user
        // to detach the applet into a frame.
        view.getSession().getCommandList().getMenuList().addCommand(
            new DetachMenuCommand());

        // The menu bar is installed after the Detach command is added, so the applet's own menu
        // has that entry.
        setJMenuBar(view.getMenuBar());

        // Fill the _views vector so that this doesn't need to be done elsewhere.
        _views = new Vector();
        // The vector is rebuilt each time start() runs, so views from an earlier start are dropped
        // from it.
        _views.addElement(view);

        // Make this the current view and Session
        view.getSession().setSingletons();

        // Copy the styles to all windows and lay out the frame.
        view.copyStylesToAllWins();
        // The frame is packed but not shown; the applet displays the content pane until the user
        // detaches it.
        frame.pack();
        
        // Attempt to connect.
        try {
            // The host and port come from getServer() below; a BeanException leaves the applet
            // unconnected and is shown as a warning.
            _view.getSession().connect(Controller.getBean().getServer(_view.getSession()));
        } catch (BeanException be) { view.showWarning(be.getMessage()); }

	view.rigidifycolumn();
    }

    /**
     * Make some more Views (frames).
     */
    public View createView() {
        SwingView view = new SwingView();
        BeanFrame frame = new BeanFrame(view, this);

        view.setFrame(frame);
        frame.setVisible(true);
        // Throws a NullPointerException if start() has not yet created _views.
        _views.addElement(view);
        view.getSession().setSingletons();
	view.rigidifycolumn();
        return view;
    }

    public void removeView(View view) {
        // When the last view goes, the default view is set to null; unlike the application, the
        // applet stays alive.
        _views.remove(view);
        if (Controller.getDefaultView() == view) {
            if (! _views.isEmpty()) {
                // setDefaultView() only assigns when no default is set, so this call has no effect
                // while the removed view is still the default.
                Controller.setDefaultView((View)_views.elementAt(0));
            } else {
                Controller.setDefaultView(null);
            }
        }
    }

    public void exit() {
        // The applet cannot call System.exit, so quitting only shows a warning.
        Controller.getDefaultView().showWarning("Applets can't die.");
    }

    public MudServer getServer(Session ses) {
        // The host is the one the applet was loaded from, the port
        // comes from the MudPort parameter to the applet.
        String host = getDocumentBase().getHost();
        String port = getParameter("MudPort");
        // A missing parameter becomes an unchecked exception, which the BeanException catch in
        // start() does not catch.
        if (port == null) {
            throw new RuntimeException("No MudPort parameter");
        }

        try {
            return new MudServer(host, Integer.parseInt(port));
        } catch (NumberFormatException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Toggles the session's content pane and menu bar between the applet and a separate JFrame;
     * _attached tracks which side holds them.
     */
    private class DetachMenuCommand extends MenuCommand {
        private boolean _attached = true;
        private JFrame _appletFrame = null;
        
        DetachMenuCommand() {
            super("File", "Detach", "Detach/Reattach the applet window", null, 0);
        }

        public void run(Session ses) {
            SwingView view = (SwingView)ses.getView();

            // The frame is created once and reused on every detach.
            if (_appletFrame == null) {
                _appletFrame = new JFrame("The Bean");
            }

            if (_attached) {
                _appletFrame.setContentPane(view.getContentPane());
                _appletFrame.setJMenuBar(view.getMenuBar());
                _appletFrame.setSize(600, 500);
                _appletFrame.setVisible(true);
                _appletFrame.setLocation(200, 200);
                JPanel np = new JPanel();
                JButton bt = new JButton("Click here to reattach");
                bt.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Calls the same command again; with _attached now false, that takes
                            // the reattach branch.
                            run(ses);
                        }
                    }

                );
                np.add(bt);
                // The applet gets a placeholder panel, because the view's pane now belongs to the
                // frame.
                setContentPane(np);
                _attached = false;
            } else {
                // Make it invisible...
                _appletFrame.setVisible(false);

                // And replace us in the applet;
                setContentPane(view.getContentPane());
                setJMenuBar(view.getMenuBar());
                // Lays the pane out again at the applet's size, which differs from the frame's.
                validate();
                _attached = true;
            }
        }
    }
}
