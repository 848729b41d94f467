package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPasswordField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import torrivex.back.settings.XMLLoader;
import torrivex.ctrl.Controller;

/** Session windows: #session opens one, closing forgets it, the last one or File > Quit ends the client. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WindowsTest {
    // one client for both tests; by name, the one that ends it runs last
    static Client c = Client.start();

    /**
     * Frame.getFrames can list hidden or disposed frames, so only showing BeanFrames are counted.
     */
    static List<BeanFrame> showing() {
        List<BeanFrame> frames = new ArrayList<>();
        for (Frame f : Frame.getFrames())
            if (f instanceof BeanFrame && f.isShowing())
                frames.add((BeanFrame) f);
        return frames;
    }

    /**
     * get() throws when only c's window is showing.
     */
    static BeanFrame other(Client c) {
        return showing().stream().filter(f -> f != c.frame()).findFirst().get();
    }

    /** Records System.exit instead of letting it end the tests. */
    @SuppressWarnings("removal")
    static class NoExit extends SecurityManager {
        /**
         * Volatile because it is set on the thread that calls System.exit and read by the test
         * thread.
         */
        volatile Integer status;

        /**
         * Left empty so that installing this manager blocks nothing but exit.
         */
        public void checkPermission(Permission p) { }

        public void checkExit(int s) {
            status = s;
            // The status is recorded before the throw, and the throw stops the exit.
            throw new SecurityException("exit " + s);
        }
    }

    /** Types the text into the command field of another window and presses Enter. */
    static void type(BeanFrame frame, String text) {
        JPasswordField field = Client.all(frame.getContentPane(), JPasswordField.class).get(0);
        Client.edt(() -> {
            field.setText(text);
            // Fires the field's action listeners the same way Enter does.
            field.postActionEvent();
        });
    }

    static void close(BeanFrame frame) {
        Client.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        // Assumes only c's window is left afterwards.
        Client.waitFor("the window to close", () -> showing().size() == 1);
    }

    @Test
    public void loadedSettingsLeaveANewSessionWindowWorking() throws Exception {
        // the new window loads settings.set into a session of its own
        XMLLoader.save(c.session().getSettingManager().getSettings(), new FileOutputStream("settings.set"));
        try (Client.Server server = new Client.Server()) {
            c.type("#session");
            assertEquals(2, showing().size());
            BeanFrame second = other(c);
            // Only the second window connects; the check below shows that c's session stays
            // unconnected.
            type(second, "#connect 127.0.0.1 " + server.port());
            server.accept();
            type(second, "look");
            assertEquals("look", server.readLine());
            assertFalse(c.session().isConnected());
            close(second);
        } finally {
            // Deleted even when the test fails, so later tests start with no settings.set.
            new File("settings.set").delete();
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void sessionWindowsOpenAndCloseAndTheLastOneEndsTheClient() {
        c.type("#session");
        assertEquals(2, showing().size());
        close(other(c));
        // With the second window closed, c's view is the default view again.
        assertSame(c.view, Controller.getDefaultView(false));

        // #close typed in a second window closes that window
        c.type("#session");
        type(other(c), "#close");
        Client.waitFor("#close", () -> showing().size() == 1);

        NoExit exit = new NoExit();
        // On newer JDKs this throws unless the JVM was started with java.security.manager=allow.
        System.setSecurityManager(exit);
        try {
            c.menu("File", "Quit");
            Client.waitFor("File > Quit", () -> exit.status != null);
            assertEquals(0, exit.status.intValue());
            // Reset so that the next wait only sees the exit caused by closing the last window.
            exit.status = null;
            Client.edt(() -> c.frame().dispatchEvent(new WindowEvent(c.frame(), WindowEvent.WINDOW_CLOSING)));
            Client.waitFor("the last window to end the client", () -> exit.status != null);
        } finally {
            // Removed in finally so that a real exit works again after the test.
            System.setSecurityManager(null);
        }
    }
}
