/*
 * Starts the client and checks its window layout and the message for a missing settings file, then
 * checks that the -d option turns on debug lines on standard output.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JMenuBar;
import javax.swing.JPasswordField;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsOneWindowWithMenusPanesAndCommandField() {
        Client c = Client.start();
        Client.waitFor("the window", () -> c.frame().isShowing());
        JMenuBar bar = c.frame().getJMenuBar();
        assertEquals("File", bar.getMenu(0).getText());
        assertEquals("Tools", bar.getMenu(1).getText());
        // The frame's content pane holds three scroll panes, and the command field is a password
        // field.
        assertEquals(3, Client.all(c.view.getContentPane(), javax.swing.JScrollPane.class).size());
        assertTrue(c.field() instanceof JPasswordField);
        assertTrue(c.field().isShowing());
        // with no settings.set in the working directory the client says so
        c.waitMain("Error loading settings: Couldn't read data in settings.set");
    }

    @Test
    public void debugOptionSendsDebugLinesToTheConsole() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // The finally block restores the real standard output even if main throws, so later tests
        // print normally.
        System.setOut(new PrintStream(console, true));
        try {
            torrivex.ctrl.BeanApplication.main(new String[] {"-d", "3"});
            // A level 2 line is printed under debug level 3, as the second assertion checks.
            torrivex.ctrl.Controller.debug(2, "a debug line");
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString(), console.toString().contains("Debug: Set debug level = 3"));
        assertTrue(console.toString(), console.toString().contains("Debug: a debug line"));
    }
}
