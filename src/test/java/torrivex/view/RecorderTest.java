/*
 * Records an alias and a speedwalk through their Tools dialogs and replays them against a local
 * server. record() names the recording, types the commands while it runs, then stops it and closes
 * the dialog.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

/** Tools > Alias Recorder and Speedwalk Recorder record typed commands under a name. */
public class RecorderTest {
    static Client c = Client.start();

    static void record(String recorder, String name, String... commands) {
        c.menu("Tools", recorder);
        Client.answer(recorder, d -> {
            Client.all(d, JTextField.class).get(0).setText(name);
            Client.click(d, "Record");
        });
        for (String command : commands)
            c.type(command);
        Client.answer(recorder, d -> {
            Client.click(d, "Stop");
            Client.click(d, "Close");
        });
    }

    @Test
    public void recordersMakeAnAliasAndASpeedwalk() throws Exception {
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            record("Alias Recorder", "greet", "say hi", "bow");
            record("Speedwalk Recorder", "loop", "n", "smile", "2e");
            // Recording still sends each command, and "2e" goes out as two "e" lines.
            for (String line : new String[] {"say hi", "bow", "n", "smile", "e", "e"})
                assertEquals(line, server.readLine());

            c.type("greet");
            assertEquals("say hi", server.readLine());
            assertEquals("bow", server.readLine());
            c.type("loop");
            // The speedwalk replays only the movement commands, "n" and the two "e", without
            // "smile".
            for (String dir : new String[] {"n", "e", "e"})
                assertEquals(dir, server.readLine());
        }
    }
}
