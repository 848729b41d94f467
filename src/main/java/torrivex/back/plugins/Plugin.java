/*
 * Contract for components that attach themselves to a session when it is set up.
 */
package torrivex.back.plugins;

import torrivex.back.Session;

public interface Plugin {
    public void registerPlugin(Session ses);
}
