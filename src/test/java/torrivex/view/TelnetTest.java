package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.swing.JPasswordField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The telnet side: ECHO turns the field masked, MCCP v2 is inflated, BEL beeps when asked. */
public class TelnetTest {
    static final String IAC = "\u00ff", WILL = "\u00fb", WONT = "\u00fc", DO = "\u00fd", SB = "\u00fa", SE = "\u00f0";
    static Client c;

    @BeforeClass
    public static void start() {
        c = Client.start();
    }

    @Test
    public void willEchoMasksTheCommandFieldAndWontEchoUnmasksIt() throws Exception {
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            JPasswordField field = (JPasswordField) c.field();
            server.send("Password: " + IAC + WILL + "\u0001");
            Client.waitFor("the mask", () -> field.getEchoChar() == '*');
            c.type("secret");
            assertEquals("secret", server.readLine());
            server.send(IAC + WONT + "\u0001\r\nWelcome\r\n");
            Client.waitFor("no mask", () -> field.getEchoChar() == 0);
            c.waitMain("Welcome");
            assertFalse(c.main().contains("secret"));
        }
    }

    @Test
    public void compressedStreamIsNegotiatedAndInflated() throws Exception {
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            server.send(IAC + WILL + "V");
            assertEquals(IAC + DO + "V", "" + (char) server.in.read() + (char) server.in.read() + (char) server.in.read());
            // the start of compression and the first compressed bytes come in one packet
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write((IAC + SB + "V" + IAC + SE).getBytes("ISO-8859-1"));
            DeflaterOutputStream zip = new DeflaterOutputStream(packet, true);
            zip.write("\u001b[32mInflated text\u001b[0m\r\n".getBytes());
            zip.flush();
            server.client.getOutputStream().write(packet.toByteArray());
            c.waitMain("Inflated text");
            // the end of the compressed stream and plain text after it come in one packet too
            packet.reset();
            zip.write("Last compressed line\r\n".getBytes());
            zip.finish();
            packet.write("Plain again\r\n".getBytes());
            server.client.getOutputStream().write(packet.toByteArray());
            c.waitMain("Last compressed line\nPlain again\n");
        }
    }

    @Test
    public void bellBeepsOnlyWhenTheBellOptionIsOn() {
        List<String> seen = new ArrayList<>();
        c.session().addUserInputFilter((ses, input) -> seen.add(input) && false, 0);
        c.session().bell();
        assertTrue(seen.isEmpty());
        c.session().setOption("bell", Boolean.TRUE);
        c.session().bell();
        assertEquals(List.of("#beep"), seen);
    }
}
