package torrivex.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.Test;

import torrivex.ctrl.BeanApplet;
import torrivex.ctrl.Controller;

/** The applet in a host: default settings from its resource, connects to its page's host, detaches. */
@SuppressWarnings("removal")
public class AppletTest {
    @Test
    public void appletConnectsToItsHostAndDetaches() throws Exception {
        try (Client.Server server = new Client.Server()) {
            URL page = new URL("http://127.0.0.1/mud.html");
            BeanApplet applet = new BeanApplet();
            applet.setStub(new AppletStub() {
                public boolean isActive() { return true; }
                public URL getDocumentBase() { return page; }
                public URL getCodeBase() { return page; }
                // Only MudPort is answered, with the port as a decimal string; any other parameter
                // is null.
                public String getParameter(String name) { return name.equals("MudPort") ? "" + server.port() : null; }
                public AppletContext getAppletContext() { return null; }
                public void appletResize(int width, int height) { }
            });
            JFrame host = new JFrame("host");
            host.add(applet);
            host.setSize(1100, 700);
            Client.edt(() -> {
                host.setVisible(true);
                applet.init();
                applet.start();
            });
            server.accept();
            // Taken after the connection is accepted; the applet's view is then the default view.
            Client c = new Client((SwingView) Controller.getDefaultView(false));
            server.send("Welcome to the applet\r\n");
            c.waitMain("Welcome to the applet");
            // The pane's text is the failure message, so a failed run shows what the applet
            // printed.
            assertFalse(c.main(), c.main().contains("Error loading settings"));

            JMenu file = applet.getJMenuBar().getMenu(0);
            assertTrue(file.getItem(file.getItemCount() - 1).getText().equals("Detach"));
            Client.edt(() -> file.getItem(file.getItemCount() - 1).doClick());
            // After Detach the view's content pane sits in another top-level window than host.
            assertTrue(c.view.getContentPane().getTopLevelAncestor() != host);
            Client.edt(() -> Client.click(applet.getContentPane(), "Click here to reattach"));
            assertSame(c.view.getContentPane(), applet.getContentPane());
        }
    }
}
