package torrivex.ctrl;

import torrivex.back.MudServer;
import torrivex.back.Session;
import torrivex.view.View;

/**
 * Implemented once per run mode; Controller holds the active one.
 */
public interface TorriVex {
    /**
     * Create a new view.  This creates the view, and the frame which holds it.
     */
    public View createView();

    /**
     * Forget about a view.
     */
    public void removeView(View v);

    /**
     * Get an instance of the MudServer class - this is implementation
     * specific, the Application handles it with a dialog.
     */
    public MudServer getServer(Session s);
}
