/*
 * Drives connecting and disconnecting through # commands and the File menu dialog, with a local
 * Client.Server as the MUD. The first test takes one server through a connect, bad #connect
 * arguments, #reconnect, #zap and a close from the server's side. The second uses a port nothing
 * listens on, and the third fills in the connect dialog. All three share one client, so each waits
 * for a message that its own steps produce.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import torrivex.back.MudServer;

/** Connect, talk, reconnect and disconnect, by # commands and the File menu. */
public class ConnectionTest {
    static Client c;

    @BeforeClass
    public static void start() {
        c = Client.start();
    }

    @Test
    public void connectSendsCommandsAndShowsServerText() throws Exception {
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            assertEquals("Connection to 127.0.0.1:" + server.port() + " established.", c.prompt());
            c.type("look");
            assertEquals("look", server.readLine());
            server.send("You see a room.\r\n");
            c.waitMain("You see a room.");

            c.type("#connect 127.0.0.1");
            c.waitMain("Usage: #connect host port");
            c.type("#connect 127.0.0.1 abc");
            c.waitMain("Invalid port");

            // #reconnect goes back to the server kept in the "Server" option
            c.type("#reconnect");
            // The same listening server accepts the reconnect, so readLine afterwards reads from
            // the new connection.
            server.accept();
            c.type("again");
            assertEquals("again", server.readLine());

            c.type("#zap");
            assertEquals("Connection lost", c.prompt());
            assertFalse(c.session().isConnected());
            c.type("after");
            c.waitMain("Connection is not open");
            // the threads that read the closed connections end with them
            Client.waitFor("no relay", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().endsWith("ConnectionWatcherRelay")));

            // the server closing the connection is a loss too
            c.type("#reconnect");
            server.accept();
            // The message is blanked first, so the "Connection lost" asserted below comes from
            // this close and not from the earlier #zap.
            c.view.showMessage("");
            server.client.close();
            Client.waitFor("the loss", () -> !c.session().isConnected());
            assertEquals("Connection lost", c.prompt());
        }
    }

    @Test
    public void aRefusedConnectLeavesNoConnection() throws Exception {
        int port;
        // The port comes from a server that is closed at once, so the connect below goes to a port
        // with nothing listening.
        try (Client.Server closed = new Client.Server()) {
            port = closed.port();
        }
        c.type("#connect 127.0.0.1 " + port);
        c.waitMain("Connection refused");
        c.type("look");
        // Comparing last positions makes the warning count only if it follows this refusal, not a
        // warning left by an earlier test.
        Client.waitFor("the warning", () -> c.main().lastIndexOf("Connection is not open") > c.main().lastIndexOf("Connection refused"));
    }

    @Test
    public void connectDialogConnectsOnlyToAFilledServer() throws Exception {
        try (Client.Server server = new Client.Server()) {
            // With no server kept, File > Reconnect below has to open the dialog.
            c.session().setOption("Server", null);
            c.menu("File", "Connect");
            Client.answer("Enter mud server", d -> Client.click(d, "Cancel"));
            c.menu("File", "Connect");
            Client.answer("Enter mud server", d -> {
                fields(d).get(0).setText("");
                Client.click(d, "OK");
            });
            c.menu("File", "Connect");
            Client.answer("Enter mud server", d -> {
                // A port of "abc" fails to parse, so the parse error text is shown and no server
                // is kept.
                fields(d).get(1).setText("abc");
                Client.click(d, "OK");
            });
            c.waitMain("For input string: \"abc\"");
            assertNull(c.session().getServer());

            // File > Reconnect with no server kept asks for one
            c.menu("File", "Reconnect");
            Client.answer("Enter mud server", d -> {
                fields(d).get(0).setText("127.0.0.1");
                fields(d).get(1).setText("" + server.port());
                Client.click(d, "OK");
            });
            server.accept();
            Client.waitFor("the server kept", () -> c.session().getServer() != null);
            MudServer kept = c.session().getServer();
            assertEquals(server.port(), kept.getPort());
            assertTrue(c.session().isConnected());
        }
    }

    /**
     * Returns the dialog's text fields in the order Client.all finds them: index 0 holds the host
     * and index 1 the port.
     */
    static List<JTextField> fields(java.awt.Container dialog) {
        return Client.all(dialog, JTextField.class);
    }
}
