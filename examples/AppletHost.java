/*
 * Example of an applet host for torrivex.ctrl.BeanApplet, which Java 17 no longer ships one for:
 * it does the host's part and no more. The applet's page comes from HOST, so it connects to the
 * MUD at HOST and the port given as its "MudPort" parameter.
 *
 * Run from the project root, after `mvn package`:
 *   java -cp target/torrivex-1.1.jar examples/AppletHost.java HOST PORT
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import torrivex.ctrl.BeanApplet;

public class AppletHost {
    public static void main(String[] args) throws Exception {
        // args[0] is the host and args[1] the port. The page URL built from the host serves as
        // both document and code base, so the applet connects to that host.
        URL page = new URL("http://" + args[0] + "/");
        BeanApplet applet = new BeanApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return page; }
            public URL getCodeBase() { return page; }
            // Only "MudPort" is answered. Every other parameter comes back null, as it would from
            // a page that does not set it.
            public String getParameter(String name) { return name.equals("MudPort") ? args[1] : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // On the event thread, which writes into the applet's panes while the frame is laid out.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Applet host");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(applet);
            frame.setSize(1100, 700);
            frame.setVisible(true);
            applet.init();
            applet.start();
            // Anything init adds after the frame is already showing is laid out only once the
            // frame is validated again.
            frame.validate();
        });
    }
}
