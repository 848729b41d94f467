package torrivex.ctrl;

import torrivex.view.BasicView;
import torrivex.view.View;

public class Controller {
    private static View _defaultView = null;
    private static int _debugLevel = 0;
    private static TorriVex _bean;
    /**
     * A plain static flag, not a thread lock; it breaks recursion if constructing BasicView asks
     * for the default view again.
     */
    private static boolean _exclLock = false;

    /**
     * Get the default view.  If none is set and create is true, a
     * BasicView is made the default.  Returns null on a reentrant call.
     * @param create Create a new view if no default view is set
     */
    public static View getDefaultView(boolean create) {
        if (_exclLock) {
            return null;
        }

        _exclLock = true;

        if (_defaultView == null) {
            if (create) {
                // Has no effect if the BasicView constructor already set a default.
                setDefaultView(new BasicView());
            }
        }
        // Not reset in a finally block, so an exception in BasicView leaves the flag set and every
        // later call returns null.
        _exclLock = false;
        return _defaultView;
    }

    public static View getDefaultView() {
        return getDefaultView(true);
    }

    public static void setDefaultView(View view) {
        if (_defaultView == null) {
            // The first view set wins; later calls are ignored until the default is null again.
            _defaultView = view;
        }
    }

    public static void debug(int level, String msg) {
        if (_debugLevel >= level) {
            // Creates a BasicView if no default exists yet.
            View v = getDefaultView();
            if (v != null) {
                v.showDebug(msg);
            }
        }
    }

    public static void setDebugLevel(int level) {
        _debugLevel = level;
    }

    /**
     * Get the current TorriVex object for access to the server selection dialogs.
     */
    public static TorriVex getBean() {
        return _bean;
    }

    /**
     * Set the current TorriVex object.
     */
    static void setBean(TorriVex bean) {
        _bean = bean;
    }
}
