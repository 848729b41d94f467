package torrivex.view;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import torrivex.ctrl.Controller;
import torrivex.ctrl.TorriVex;

/** A top-level window for a SwingView. */
public class BeanFrame extends JFrame {
    public BeanFrame(SwingView view, TorriVex master) {
        // The frame title is fixed here, whatever title the view later sets.
        super("Project Tuna");

        // Copy size and location from the default view, if there is one
        JFrame frame = null;
        // A default view that is not a SwingView is ignored through the caught cast failure, and
        // the fixed size below is used instead.
        try {
            SwingView defView = (SwingView) Controller.getDefaultView(false);
            if (defView != null)
                frame = defView.getFrame();
        }
        catch (ClassCastException x) { }
        if (frame != null) {
            setSize(frame.getSize());
            setLocation(frame.getLocation());
        }
        else {
            setSize(1100,700);
            setLocation(100,10);
        }
        
        // Create the menubar and the content pane
        setContentPane(view.getContentPane());
        // Shares the view's own content pane and menu bar rather than copying them, so the view
        // must not be placed in a second frame.
        setJMenuBar(view.getMenuBar());
        
        _master = master;
        
        // In response to closing the window, inform the master TorriVex
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            // Fires only after disposal, which DISPOSE_ON_CLOSE makes happen on close, so the
            // master drops the view once its window is gone.
            public void windowClosed(WindowEvent e) { _master.removeView(view); }
        });
        
        // When resizing the window, let the view fix its column width
        addComponentListener (
            new ComponentAdapter() { 
                public void componentResized(ComponentEvent e) {
                    view.rigidifycolumn(); 
                }
            } 
        );    
                    
        // Done last, so the view only learns of its frame once the frame is fully set up.
        view.setFrame(this);
    }

    private TorriVex _master;
}
