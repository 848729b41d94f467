/*
 * Saves and loads the client's settings through the "Settings stored on mud server" loader, with
 * the test playing the server's half of the exchange. login() sends the name, password and action
 * prompts and checks what the client answers to each. The test then drives a save, a load of what
 * was saved, and a load that is refused after the password.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import torrivex.back.settings.AliasList;

/** Settings saved on and loaded from the MUD's settings server, with the exchange MudBeanLoader speaks. */
public class MudBeanLoaderTest {
    static Client c = Client.start();

    static AliasList aliases() {
        return (AliasList) c.session().getSettingManager().getSettings().getList(AliasList.class);
    }

    /** Chooses "Settings stored on mud server" in the loader dialog and fills it in. */
    static void chooseServer(String title, int port) {
        Client.answer(title, d -> {
            JComboBox<?> box = Client.all(d, JComboBox.class).get(0);
            box.setSelectedItem("Settings stored on mud server");
            List<JTextField> fields = Client.all(d, JTextField.class);
            // Fields 1 to 4 take the host, port, user and password; field 0 is left alone.
            fields.get(1).setText("127.0.0.1");
            fields.get(2).setText("" + port);
            fields.get(3).setText("alice");
            fields.get(4).setText("pw");
            Client.click(d, "OK");
        });
    }

    /** Plays the server's side up to the action; returns the action, or null after an error line. */
    static String login(Client.Server server, String passwordAnswer) throws Exception {
        server.accept();
        server.send("By what name do you wish to be known?\n");
        // The client answers the name prompt with this fixed line before it sends the user name.
        assertEquals("00BEAN00", server.readLine());
        server.send("Name?\n");
        assertEquals("alice", server.readLine());
        server.send("Password?\n");
        assertEquals("pw", server.readLine());
        server.send(passwordAnswer + "\n");
        // An answer that does not start with "Action" is an error the client must stop at, so
        // nothing more is read.
        if (!passwordAnswer.startsWith("Action"))
            return null;
        String action = server.readLine();
        server.send("Goahead\n");
        return action;
    }

    @Test
    public void settingsAreSavedOnTheServerAndLoadedBack() throws Exception {
        Client.alias(aliases(), "gg", "get gold");
        try (Client.Server server = new Client.Server()) {
            c.menu("File", "Save Settings");
            chooseServer("Save Settings As", server.port());
            assertEquals("save", login(server, "Action?"));
            // each line is acknowledged, and the end marker answered, as the server does
            StringBuilder saved = new StringBuilder();
            // Each line other than "#0" is kept and gets an ACK. "#0" itself gets no ACK in the
            // loop, so the ACK and "Saved" follow it.
            for (String line; !(line = server.readLine()).equals("#0"); server.send("ACK\n"))
                saved.append(line).append('\n');
            server.send("ACK\nSaved\n");
            Client.waitFor("the save", () -> c.prompt().equals("Saved settings on alice@127.0.0.1:" + server.port()));

            aliases().removeElement("gg");
            c.menu("File", "Load Settings");
            chooseServer("Load Settings", server.port());
            assertEquals("load", login(server, "Action?"));
            // The saved lines go back followed by the "#0" end marker, and the client must answer
            // with "#0".
            server.send(saved + "\n#0\n");
            assertEquals("#0", server.readLine());
            Client.waitFor("the load", () -> aliases().getElement("gg") != null);

            aliases().removeElement("gg");
            c.menu("File", "Load Settings");
            chooseServer("Load Settings", server.port());
            assertNull(login(server, "Wrong password."));
            // The wrong-password line is reported as an IOException, and the alias stays removed.
            c.waitMain("Error loading settings: java.io.IOException: 00Bean error, expecting Action, got Wrong password.");
            assertNull(aliases().getElement("gg"));
        }
    }
}
