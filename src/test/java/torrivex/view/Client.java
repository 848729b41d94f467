package torrivex.view;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

import torrivex.back.Session;
import torrivex.back.settings.ConfigField;
import torrivex.back.settings.ConfigText;
import torrivex.back.settings.SettingConfigurator;
import torrivex.back.settings.SettingList;
import torrivex.ctrl.BeanApplication;
import torrivex.ctrl.Controller;

/** Test helper: the desktop client started as lorvania.Main starts it, driven as a user drives it. */
public class Client {
    public final SwingView view;

    Client(SwingView view) {
        this.view = view;
    }

    /** Starts the desktop client; its first window's view is the default view. */
    public static Client start(String... args) {
        // The client is started first; its first window's view is then the default view.
        BeanApplication.main(args);
        return new Client((SwingView) Controller.getDefaultView(false));
    }

    public Session session() {
        return view.getSession();
    }

    public JFrame frame() {
        return view.getFrame();
    }

    public JTextComponent field() {
        return view.getEditWin().getTextField();
    }

    /** Types the text into the command field and presses Enter. */
    public void type(String text) {
        // Returns once the action is handled on the event thread. What the server receives may
        // arrive later.
        edt(enter(text));
    }

    /** #connect to the server and take the connection there. */
    public void connect(Server server) throws IOException {
        // The connection goes through the #connect command, and accept then waits up to 10 seconds
        // for it.
        type("#connect 127.0.0.1 " + server.port());
        server.accept();
    }

    /** Types and presses Enter without waiting, for a command that opens a modal dialog. */
    public void typeLater(String text) {
        // invokeAndWait would block this thread until a modal dialog closed, so the action is only
        // queued; answer closes the dialog.
        later(enter(text));
    }

    Runnable enter(String text) {
        return () -> {
            // postActionEvent fires the field's action listeners, as Enter does.
            field().setText(text);
            ((javax.swing.JTextField) field()).postActionEvent();
        };
    }

    /** Presses a key in the command field. */
    public void key(int code) {
        // Only KEY_PRESSED is sent, with no modifiers and no character, so only key-code bindings
        // react.
        edt(() -> field().dispatchEvent(new KeyEvent(field(), KeyEvent.KEY_PRESSED,
            System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Chooses a menu item of the window's menu bar (without waiting for a dialog it opens). */
    public void menu(String menu, String item) {
        // Queued rather than waited for, so a dialog the item opens does not block the test.
        later(() -> {
            JMenuBar bar = frame().getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                JMenu m = bar.getMenu(i);
                // Uses the first menu and the first item with matching text.
                if (m.getText().equals(menu))
                    for (int j = 0; j < m.getItemCount(); j++)
                        if (m.getItem(j).getText().equals(item)) {
                            m.getItem(j).doClick();
                            return;
                        }
            }
            fail("no menu item " + menu + " > " + item);
        });
    }

    /**
     * The text of a pane: 0 main, 1 chat, 2 tertiary (the order the view adds them in), read on
     * the event thread, where the pane inserts, swaps and trims its document.
     */
    public String pane(int index) {
        // The one-element array carries the text out of the lambda.
        String[] text = new String[1];
        edt(() -> text[0] = textPane(index).getText());
        return text[0];
    }

    /** The attributes of the main pane's text where the text first stands. */
    public AttributeSet attributesOf(String text) {
        StyledDocument doc = (StyledDocument) textPane(0).getDocument();
        // Uses the first occurrence of the text.
        return doc.getCharacterElement(main().indexOf(text)).getAttributes();
    }

    public JTextPane textPane(int index) {
        // Each pane sits in a scroll pane, at the index the view added it.
        return (JTextPane) ((JScrollPane) view.getContentPane().getComponent(index)).getViewport().getView();
    }

    public String main() {
        return pane(0);
    }

    public String prompt() {
        try {
            return view.getPrompt().getDocument().getText(0, view.getPrompt().getDocument().getLength());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until an earlier test's connection is gone, so the report of its loss comes first. */
    public void waitUnconnected() {
        waitFor("no connection", () -> !session().isConnected());
    }

    /** Waits until the main pane holds the text. */
    public void waitMain(String text) {
        waitFor("main pane to show " + text, () -> main().contains(text));
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 seconds. The condition is checked before the deadline, so
        // it passes if true on the last poll.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            pause(20);
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the action on the event thread and waits for it. */
    public static void edt(Runnable action) {
        try {
            // Must be called off the event thread, since invokeAndWait refuses to run there.
            // Failures come back wrapped as a RuntimeException.
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    /** Waits for a showing dialog with the title, and answers it on the event thread. */
    public static void answer(String title, Consumer<JDialog> answer) {
        // The dialog is looked up again after the wait, and the first showing dialog with that
        // title is taken.
        waitFor("dialog " + title, () -> dialog(title) != null);
        JDialog dialog = dialog(title);
        edt(() -> answer.accept(dialog));
    }

    static JDialog dialog(String title) {
        // Only showing dialogs count, so a closed one with the same title is skipped.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()
                && title.equals(((JDialog) w).getTitle()))
                return (JDialog) w;
        return null;
    }

    /** Every component of the type inside the container, in order. */
    public static <T> List<T> all(Container c, Class<T> type) {
        // Depth-first: each component comes before its children.
        List<T> found = new ArrayList<>();
        for (Component comp : c.getComponents()) {
            if (type.isInstance(comp))
                found.add(type.cast(comp));
            if (comp instanceof Container)
                found.addAll(all((Container) comp, type));
        }
        return found;
    }

    public static void click(Container c, String button) {
        // Clicks the first button with exactly this text.
        for (AbstractButton b : all(c, AbstractButton.class))
            if (button.equals(b.getText())) {
                b.doClick();
                return;
            }
        fail("no button " + button);
    }

    /** Adds an alias as the settings editor does. */
    public static void alias(SettingList list, String name, String text) {
        // "" asks for a new element. Field 1 is the name and field 2 the text, and an existing
        // name is replaced.
        SettingConfigurator config = list.getConfiguration("");
        ConfigField[] fields = config.getConfigFields();
        ((ConfigText) fields[1]).setValue(name);
        ((ConfigText) fields[2]).setValue(text);
        list.setConfiguration("", config);
    }

    /** A server on 127.0.0.1 that the client connects to. */
    public static class Server implements AutoCloseable {
        public final ServerSocket socket;
        Socket client;
        BufferedReader in;

        public Server() throws IOException {
            // Port 0 takes any free port. The server listens on loopback only, with a backlog of
            // 5.
            socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            // accept gives up after 10 seconds with a timeout exception instead of waiting
            // forever.
            socket.setSoTimeout(10000);
        }

        public int port() {
            return socket.getLocalPort();
        }

        public Server accept() throws IOException {
            client = socket.accept();
            // Reads on the connection also time out after 10 seconds.
            client.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            return this;
        }

        public String readLine() throws IOException {
            // Null once the client has closed the connection.
            return in.readLine();
        }

        public void send(String text) throws IOException {
            // Call only after accept, which sets client.
            OutputStream out = client.getOutputStream();
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }

        public void close() throws IOException {
            // client is null when no connection was ever accepted.
            if (client != null)
                client.close();
            socket.close();
        }
    }
}
