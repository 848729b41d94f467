/*
 * Stand-in for the MUD's settings service that the client's MudBeanLoader talks to ("Settings
 * stored on mud server"); it is not a game. It asks for a name; to "00BEAN00" it asks for the
 * character, then the password, then the action. On "save" it answers each line the client sends
 * with "ACK" and keeps, in memory for that character, the Base64 text up to the end marker line
 * "#0", which it answers with "ACK" and "Saved"; on "load" it sends the kept text and the end
 * marker "\n#0\n". A character that saved before gets an error line for any other password, and a
 * load with nothing kept gets one too.
 *
 * Run: java stubs/BeanServerStandIn.java PORT   (listens on 127.0.0.1)
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeanServerStandIn {
    static final Map<String, String> passwords = new ConcurrentHashMap<>();
    static final Map<String, String> saved = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("Bean settings stand-in listening on 127.0.0.1:" + server.getLocalPort());
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    static void serve(Socket sock) {
        try (sock) {
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
            PrintStream out = new PrintStream(sock.getOutputStream(), true, StandardCharsets.ISO_8859_1);
            out.print("By what name do you wish to be known?\n");
            if (!"00BEAN00".equals(in.readLine())) {
                out.print("This port only keeps client settings.\n");
                return;
            }
            out.print("Name?\n");
            String character = in.readLine();
            out.print("Password?\n");
            String password = in.readLine();
            if (character == null || password == null) return;
            String known = passwords.get(character);
            if (known != null && !known.equals(password)) {
                out.print("Wrong password for " + character + ".\n");
                return;
            }
            out.print("Action?\n");
            String action = in.readLine();
            if ("save".equals(action)) {
                out.print("Goahead\n");
                StringBuilder text = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null && !line.equals("#0")) {
                    text.append(line).append('\n');
                    out.print("ACK\n");
                }
                if (line == null) return;
                out.print("ACK\nSaved\n");
                passwords.put(character, password);
                saved.put(character, text.toString());
                System.out.println("saved " + text.length() + " characters for " + character);
            } else if ("load".equals(action) && saved.containsKey(character)) {
                out.print("Goahead\n");
                out.print(saved.get(character) + "\n#0\n");
                in.readLine(); // the client's "#0" when it is done
                System.out.println("loaded settings of " + character);
            } else {
                out.print("Nothing saved for " + character + ".\n");
            }
        } catch (IOException e) {
            System.out.println("client gone: " + e.getMessage());
        }
    }
}
