/*
 * Checks the command field of a running client against a local Client.Server: a multi-line paste
 * is sent as one command per line, copy and cut go through the system clipboard, numpad keys send
 * directions, and Escape, Up, Down, F1 and F3 act on the field, the history, the panes and
 * collapsed output. Both tests share one client, which is started once before the class.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import torrivex.back.Singleton;

/** The command field: clipboard, history and its keys. */
public class CommandFieldTest {
    static Client c;

    @BeforeClass
    public static void start() {
        c = Client.start();
    }

    @Test
    public void pastedLinesAreSentOneByOneAndCutAndCopyUseTheClipboard() throws Exception {
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("north\nsouth"), null);
            Client.edt(() -> {
                c.field().setText("");
                c.field().paste();
            });
            // The pasted newline stays in the field until the action fires. The action then sends
            // "north" and "south" as two separate lines.
            assertEquals("north\nsouth", c.field().getText());
            Client.edt(() -> ((JTextField) c.field()).postActionEvent());
            assertEquals("north", server.readLine());
            assertEquals("south", server.readLine());

            Client.edt(() -> {
                c.field().setText("get sword");
                // On "get sword", select(4, 9) covers "sword" and select(0, 4) below covers "get
                // ". The cut therefore leaves "sword" in the field.
                c.field().select(4, 9);
                c.field().copy();
            });
            assertEquals("sword", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
            Client.edt(() -> {
                c.field().select(0, 4);
                c.field().cut();
            });
            assertEquals("sword", c.field().getText());
            assertEquals("get ", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

            // numpad keys send directions, unless switched off
            c.key(KeyEvent.VK_NUMPAD8);
            assertEquals("north", server.readLine());
            Singleton.getInstance().setNumpadBindingsOn(false);
            // If NUMPAD2 had been sent, the next readLine would return "south" instead of "east".
            c.key(KeyEvent.VK_NUMPAD2);
            // The flag lives in the shared Singleton, so it is turned back on before NUMPAD6 and
            // for anything that runs later.
            Singleton.getInstance().setNumpadBindingsOn(true);
            c.key(KeyEvent.VK_NUMPAD6);
            assertEquals("east", server.readLine());
        }
    }

    @Test
    public void historyEscapeAndPaneKeys() {
        c.type("#about");
        c.type("#clearwins");
        // Escape empties the field but keeps the history, so Up then gives the newest entry first.
        c.key(KeyEvent.VK_ESCAPE);
        assertEquals("", c.field().getText());
        c.key(KeyEvent.VK_UP);
        assertEquals("#clearwins", c.field().getText());
        c.key(KeyEvent.VK_UP);
        assertEquals("#about", c.field().getText());
        // Down after Up gives the next newer entry, then past the newest an empty field
        c.key(KeyEvent.VK_DOWN);
        assertEquals("#clearwins", c.field().getText());
        c.key(KeyEvent.VK_DOWN);
        assertEquals("", c.field().getText());
        c.key(KeyEvent.VK_UP);
        assertEquals("#clearwins", c.field().getText());

        TermWin main = c.view.getTermWin();
        c.key(KeyEvent.VK_F1);
        assertNotSame(main, c.view.getTermWin());
        c.key(KeyEvent.VK_F1);
        // F1 toggles the pane: one press gives a different TermWin, and a second press gives the
        // first one again.
        assertSame(main, c.view.getTermWin());

        c.key(KeyEvent.VK_F3);
        assertTrue(Singleton.getInstance().isCollapsedOutput());
        assertEquals(Boolean.TRUE, c.session().getOption("collapsedOutput"));
        c.key(KeyEvent.VK_F3);
        assertEquals(Boolean.FALSE, c.session().getOption("collapsedOutput"));
    }
}
