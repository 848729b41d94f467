/*
 * Stand-in for a MUD game server, for trying the client here: it is not a game. It speaks just
 * the telnet the client handles: it offers MCCP v2 (COMPRESS2) and compresses all it sends after
 * the client says DO, asks for a name and a password (turning the client's echo off and on), greets
 * in colour and then answers every line with "You say: <line>", where the two characters \e become
 * ESC and \a becomes BEL, so colours, window codes and sounds can be sent through it.
 *
 * Run: java stubs/MudStandIn.java PORT   (listens on 127.0.0.1)
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;

public class MudStandIn {
    static final int IAC = 255, WILL = 251, WONT = 252, DO = 253, SB = 250, SE = 240, ECHO = 1, COMPRESS2 = 86;

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("MUD stand-in listening on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    static void serve(Socket sock) {
        try (sock) {
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            out.write(new byte[] {(byte) IAC, (byte) WILL, (byte) COMPRESS2});
            out.flush();
            sock.setSoTimeout(1000);
            boolean compress = false;
            try {
                compress = in.read() == IAC && in.read() == DO && in.read() == COMPRESS2;
            } catch (SocketTimeoutException e) {
                // no answer: plain text
            }
            sock.setSoTimeout(0);
            if (compress) {
                out.write(new byte[] {(byte) IAC, (byte) SB, (byte) COMPRESS2, (byte) IAC, (byte) SE});
                out.flush();
                out = new DeflaterOutputStream(out, true);
            }
            send(out, "\u001b[1;36mWelcome to the MUD stand-in.\u001b[0m\r\nWhat is your name? ");
            String name = readAnswer(in);
            if (name == null) return;
            send(out, "Password: ");
            send(out, new String(new char[] {(char) IAC, (char) WILL, (char) ECHO}));
            if (readAnswer(in) == null) return;
            send(out, new String(new char[] {(char) IAC, (char) WONT, (char) ECHO}) + "\r\n");
            send(out, "\u001b[1;33mHello, " + name + "!\u001b[0m " + (compress ? "\u001b[32m(compressed)" : "\u001b[31m(plain)")
                + "\u001b[0m\r\n\u001b[37mEvery line you type is said back to you.\u001b[0m\r\n");
            String line;
            while ((line = readLine(in)) != null) {
                send(out, "You say: " + line.replace("\\e", "\u001b").replace("\\a", "\u0007") + "\r\n");
            }
        } catch (IOException e) {
            System.out.println("client gone: " + e.getMessage());
        }
    }

    static void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** Reads the answer to a prompt, passing over the client's own "codclient" commands. */
    static String readAnswer(InputStream in) throws IOException {
        String line;
        do {
            line = readLine(in);
        } while (line != null && line.startsWith("codclient "));
        return line;
    }

    /** Reads a line, dropping CR and telnet commands; null at the end of the stream. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) return null;
            if (b == IAC) {
                int cmd = in.read();
                if (cmd >= WILL && cmd <= 254) in.read();
            } else if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
