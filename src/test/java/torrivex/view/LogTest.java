/*
 * Starts logging through the Tools > Log dialog and checks what the file holds, and that logging
 * changes nothing the client shows or sends. log() fills in the dialog's path and overwrite box
 * and waits for the start message. stop() picks the same menu item again and waits for "Logging
 * OFF.". The client is started in the static initializer and shared by both tests.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

/** Tools > Log writes your commands and the main and chat panes' text to a file, overwriting or appending. */
public class LogTest {
    static Client c = Client.start();

    static void log(File file, boolean overwrite) {
        c.menu("Tools", "Log");
        Client.answer("Select log file", d -> {
            Client.all(d, JTextField.class).get(0).setText(file.getPath());
            // The first check box chooses overwriting; when it is clear, new text is appended.
            Client.all(d, JCheckBox.class).get(0).setSelected(overwrite);
            Client.click(d, "OK");
        });
        Client.waitFor("logging", () -> c.prompt().equals("Logging started to " + file.getPath()));
    }

    static void stop() {
        c.menu("Tools", "Log");
        Client.waitFor("logging off", () -> c.prompt().equals("Logging OFF."));
    }

    @Test
    public void logIsWrittenUntilLogIsChosenAgain() throws Exception {
        File file = File.createTempFile("torrivex", ".log");
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            log(file, true);
            c.type("smile");
            // Takes the sent command off the server's input so later reads get only fresh lines.
            server.readLine();
            server.send("You smile.\r\nYou nod.\r\n\u001b[92nBob says hi\r\n\u001b[91nprompt only\u001b[90n");
            Client.waitFor("the prompt", () -> c.prompt().contains("prompt only"));
            stop();
            c.type("unlogged");
            // Commands are logged with a "> " prefix and chat-pane text is kept. Neither the
            // prompt-line text nor the command typed after stopping appears.
            assertEquals("> smile\nYou smile.\nYou nod.\nBob says hi\n", Files.readString(file.toPath()));

            log(file, false);
            c.type("wave");
            stop();
            assertEquals("> smile\nYou smile.\nYou nod.\nBob says hi\n> wave\n", Files.readString(file.toPath()));
            log(file, true);
            stop();
            // Overwriting with nothing logged in between leaves an empty file.
            assertEquals("", Files.readString(file.toPath()));
        } finally {
            file.delete();
        }
    }

    @Test
    public void loggingLeavesWhatTheClientShowsAndAnswersAlone() throws Exception {
        File file = File.createTempFile("torrivex", ".log");
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            log(file, true);
            c.session().received(new ByteArrayInputStream("You say: left \u001b[92nright\n".getBytes()));
            c.session().received(new ByteArrayInputStream("\u001b[90nwhite \u001b[1;31mred\n".getBytes()));
            c.session().received(new ByteArrayInputStream("\u001b[80n".getBytes()));
            // the status report is sent once
            assertEquals("t\\e[81n", server.readLine());
            c.type("done");
            assertEquals("done", server.readLine());
            stop();
            c.waitMain("red");
            Client.waitFor("the chat pane", () -> c.pane(1).contains("right"));
            // "right" follows ESC[92n, so it must appear in the chat pane only, while the text
            // before it stays in the main pane.
            assertTrue(c.main(), c.main().contains("You say: left") && !c.main().contains("right"));
            assertTrue(c.pane(1), !c.pane(1).contains("left"));
            StyledDocument doc = (StyledDocument) c.textPane(0).getDocument();
            // Text after ESC[90n is drawn in the default style's colour.
            assertEquals(StyleConstants.getForeground(doc.getStyle("default")), StyleConstants.getForeground(c.attributesOf("white")));
        } finally {
            file.delete();
        }
    }
}
