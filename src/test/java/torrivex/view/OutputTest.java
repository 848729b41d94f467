/*
 * Feeds server output to the client, either over a local Client.Server or straight into
 * session().received, and checks where the text lands and how it looks. The escape codes under
 * test set colours and backgrounds, send text to the chat, tertiary or prompt panes and back to
 * main, clear the main pane and ask for a status report. The tests share one client, so a test
 * that switches panes switches back to main before it ends.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.util.concurrent.locks.LockSupport;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.BeforeClass;
import org.junit.Test;

/** Server output reaching the panes: colours, window codes, clearing, the status report. */
public class OutputTest {
    static Client c;

    @BeforeClass
    public static void start() {
        c = Client.start();
    }

    static Color colour(String text) {
        return StyleConstants.getForeground(c.attributesOf(text));
    }

    @Test
    public void serverTextReachesThePanesInColourOnLinesOfTheirOwn() throws Exception {
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            server.send("plain \u001b[1;31mbold red\u001b[32m green\u001b[0m default\r\n");
            Client.pause(250);
            server.send("\u001b[92nto chat\r\n\u001b[93nto tertiary\r\n\u001b[91nto prompt\u001b[90n");
            Client.pause(250);
            server.send("back in main\r\n");
            c.waitMain("back in main");
            // The pane switches in between leave the main pane's lines unbroken: "back in main"
            // follows the first line directly.
            assertTrue(c.main(), c.main().contains("\nplain bold red green default\nback in main"));
            // Red after 1;31 is (255, 0, 0) and green after 32 is (0, 255, 0); after ESC[0m the
            // text returns to the default style.
            assertEquals(new Color(255, 0, 0), colour("bold red"));
            assertEquals(new Color(0, 255, 0), colour("green"));
            StyledDocument doc = (StyledDocument) c.textPane(0).getDocument();
            assertEquals(StyleConstants.getForeground(doc.getStyle("default")), colour("default"));
            Client.waitFor("the chat pane", () -> c.pane(1).contains("to chat"));
            Client.waitFor("the tertiary pane", () -> c.pane(2).contains("to tertiary"));
            Client.waitFor("the prompt line", () -> c.prompt().contains("to prompt"));
            assertTrue(!c.main().contains("to chat") && !c.main().contains("to tertiary"));

            // ESC[80n is answered with the status report, ESC[1n clears the pane
            server.send("\u001b[80n");
            assertEquals("t\\e[81n", server.readLine());
            server.send("\u001b[1nafter clear\r\n");
            Client.waitFor("the clear", () -> c.main().startsWith("after clear"));
        }
    }

    @Test
    public void aNewlineEndingAChunkStartsTheNextChunkOnANewLine() {
        c.session().received(new ByteArrayInputStream("back in main\n".getBytes()));
        c.session().received(new ByteArrayInputStream("You say: hello there\n".getBytes()));
        c.waitMain("hello there");
        assertTrue(c.main(), c.main().contains("back in main\nYou say: hello there"));
    }

    @Test
    public void aBackgroundColoursOnlyItsOwnText() {
        c.session().received(new ByteArrayInputStream("bgleft \u001b[43mbgmiddle\u001b[0m bgright\n".getBytes()));
        c.waitMain("bgright");
        StyledDocument doc = (StyledDocument) c.textPane(0).getDocument();
        Color yellow = StyleConstants.getForeground(doc.getStyle("brown"));
        // Background 43 takes the "brown" style's foreground colour, and the text on either side
        // keeps the pane's own background.
        assertEquals(yellow, StyleConstants.getBackground(c.attributesOf("bgmiddle")));
        assertEquals(c.textPane(0).getBackground(), StyleConstants.getBackground(c.attributesOf("bgleft")));
        assertEquals(c.textPane(0).getBackground(), StyleConstants.getBackground(c.attributesOf("bgright")));
    }

    @Test
    public void promptLineTextArrivingWhileABatchGoesInIsKept() {
        c.waitUnconnected();
        // ESC[91n sends what follows to the prompt line. The loop then pushes one "x" about every
        // half millisecond, for two seconds, while earlier ones are still going in.
        c.session().received(new ByteArrayInputStream("\u001b[91n".getBytes()));
        int sent = 0;
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; sent++) {
            c.session().received(new ByteArrayInputStream("x".getBytes()));
            LockSupport.parkNanos(500000);
        }
        int all = sent;
        // The prompt line must end up with exactly as many characters as were sent, so no chunk
        // that arrives mid-batch is lost.
        Client.waitFor(all + " characters on the prompt line", () -> c.prompt().length() == all);
        c.session().received(new ByteArrayInputStream("\u001b[90n".getBytes()));
    }

    @Test
    public void longOutputIsTrimmed() {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 700; i++)
            lines.append(String.format("line %03d %090d\n", i, 0));
        c.session().received(new ByteArrayInputStream(lines.toString().getBytes()));
        c.waitMain("line 699");
        // the oldest 12500 characters go when the pane holds more than 50000
        Client.waitFor("the trim", () -> c.main().length() < 70000 - 12000 && !c.main().contains("line 000"));
    }
}
