/*
 * Sets options in the Tools > Preferences dialog and checks that they reach the session options
 * and the Singleton globals. It then checks that local echo and repeat last change what typing
 * does, and that a chat height that is not a number is refused.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

import torrivex.back.Singleton;

/** Tools > Preferences sets the options and the globals; local echo and repeat last act on typing. */
public class PreferencesTest {
    static Client c = Client.start();

    @Test
    public void preferencesReachTheOptionsAndTheTyping() throws Exception {
        c.menu("Tools", "Preferences");
        Client.answer("Project Tuna - Preferences", d -> {
            List<JCheckBox> boxes = Client.all(d, JCheckBox.class);
            boxes.get(0).setSelected(true);   // local echo
            boxes.get(1).setSelected(true);   // repeat last
            boxes.get(2).setSelected(false);  // sound
            boxes.get(4).setSelected(false);  // numpad
            // The first text field holds the chat height.
            Client.all(d, JTextField.class).get(0).setText("12");
            Client.click(d, "OK");
        });
        Client.waitFor("the preferences", () -> Boolean.TRUE.equals(c.session().getOption("localEcho")));
        assertTrue(Singleton.getInstance().isRepeatLast());
        assertEquals(false, Singleton.getInstance().isSoundOn());
        assertEquals(false, Singleton.getInstance().isNumpadBindingsOn());
        assertEquals(12, Singleton.getInstance().getChatHeight());

        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            c.type("kneel");
            assertEquals("kneel", server.readLine());
            c.waitMain("kneel");
            // Local echo puts the command in the main pane, and repeat last leaves it selected in
            // the field.
            assertEquals("kneel", c.field().getSelectedText());
        }

        // a chat height that is not a number is ignored
        c.menu("Tools", "Preferences");
        Client.answer("Project Tuna - Preferences", d -> {
            Client.all(d, JTextField.class).get(0).setText("tall");
            Client.click(d, "OK");
        });
        // There is no change to wait for, so a short pause gives the dialog time to be handled
        // before both values are checked to still be 12.
        Client.pause(200);
        assertEquals(12, Singleton.getInstance().getChatHeight());
        assertEquals(12, c.session().getOption("chatHeight"));
    }
}
