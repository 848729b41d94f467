package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPasswordField;

import org.junit.Test;

import torrivex.ctrl.Controller;

/** Session windows: #session opens one, closing forgets it, the last one or File > Quit ends the client. */
public class WindowsTest {
    static List<BeanFrame> showing() {
        List<BeanFrame> frames = new ArrayList<>();
        for (Frame f : Frame.getFrames())
            if (f instanceof BeanFrame && f.isShowing())
                frames.add((BeanFrame) f);
        return frames;
    }

    static BeanFrame other(Client c) {
        return showing().stream().filter(f -> f != c.frame()).findFirst().get();
    }

    /** Records System.exit instead of letting it end the tests. */
    @SuppressWarnings("removal")
    static class NoExit extends SecurityManager {
        volatile Integer status;

        public void checkPermission(Permission p) { }

        public void checkExit(int s) {
            status = s;
            throw new SecurityException("exit " + s);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void sessionWindowsOpenAndCloseAndTheLastOneEndsTheClient() {
        Client c = Client.start();
        c.type("#session");
        assertEquals(2, showing().size());
        BeanFrame second = other(c);
        Client.edt(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
        Client.waitFor("the window to close", () -> showing().size() == 1);
        assertSame(c.view, Controller.getDefaultView(false));

        // #close typed in a second window closes that window
        c.type("#session");
        JPasswordField field = Client.all(other(c).getContentPane(), JPasswordField.class).get(0);
        Client.edt(() -> {
            field.setText("#close");
            field.postActionEvent();
        });
        Client.waitFor("#close", () -> showing().size() == 1);

        NoExit exit = new NoExit();
        System.setSecurityManager(exit);
        try {
            c.menu("File", "Quit");
            Client.waitFor("File > Quit", () -> exit.status != null);
            assertEquals(0, exit.status.intValue());
            exit.status = null;
            Client.edt(() -> c.frame().dispatchEvent(new WindowEvent(c.frame(), WindowEvent.WINDOW_CLOSING)));
            Client.waitFor("the last window to end the client", () -> exit.status != null);
        } finally {
            System.setSecurityManager(null);
        }
    }
}
