/*
 * Types # commands into a shared client and checks the result in the main pane, in pane 1 and at a
 * local test server. The first test runs unconnected; the second types #tertiaryswitch once before
 * any server exists.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.BeforeClass;
import org.junit.Test;

/** The # commands that act on the window and the session. */
public class SharpCommandsTest {
    static Client c;

    @BeforeClass
    public static void start() {
        c = Client.start();
    }

    @Test
    public void aboutBeepClearwinsAndUnknownCommands() {
        c.waitUnconnected();
        c.type("#about");
        assertTrue(c.prompt(), c.prompt().startsWith("Project Tuna v1.3g"));
        c.type("#beep");
        c.type("#frobnicate now");
        // The unknown command is reported in the main pane, while #beep leaves no text there.
        c.waitMain("No such command #frobnicate");
        assertFalse(c.main().contains("#beep"));

        // Text before the first escape sequence lands in the main pane and the text after it in
        // pane 1, as the two waits below check.
        c.session().received(new ByteArrayInputStream("main text\n\u001b[92nchat text\n\u001b[90n".getBytes()));
        Client.waitFor("the chat", () -> c.pane(1).contains("chat text"));
        c.waitMain("main text");
        c.type("#clearwins");
        Client.waitFor("cleared panes", () -> c.main().isEmpty() && c.pane(1).isEmpty());
    }

    @Test
    public void tertiarySwitchAsksTheServerOnlyWhenConnected() throws Exception {
        c.type("#zap");
        c.type("#tertiaryswitch");
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            c.type("#tertiaryswitch");
            assertEquals("codclient switch", server.readLine());
            c.menu("Tools", "Switch Tertiary");
            assertEquals("codclient switch", server.readLine());
            // The first item of the second menu, Tools, carries F2 as its shortcut.
            JMenuItem item = c.frame().getJMenuBar().getMenu(1).getItem(0);
            assertEquals(KeyStroke.getKeyStroke("F2"), item.getAccelerator());
        }
    }
}
