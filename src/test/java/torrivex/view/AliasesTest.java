/*
 * Drives one desktop client, connected once to a local test server for the whole class, and checks
 * the lines the server receives when the user types an alias, a speedwalk or directions, presses a
 * hotkey or completes a name with Tab. Each test adds its settings to the same session, so
 * settings made by one test stay for the tests after it.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import torrivex.back.settings.AliasList;
import torrivex.back.settings.ConfigField;
import torrivex.back.settings.ConfigKey;
import torrivex.back.settings.ConfigText;
import torrivex.back.settings.HotkeyList;
import torrivex.back.settings.SettingConfigurator;
import torrivex.back.settings.SettingList;
import torrivex.back.settings.SpeedwalkList;

/** Aliases, speedwalks, typed directions, hotkeys and Tab completion of a new user's session. */
public class AliasesTest {
    static Client c;
    static Client.Server server;

    @BeforeClass
    public static void start() throws Exception {
        c = Client.start();
        server = new Client.Server();
        c.connect(server);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    static SettingList list(Class<?> type) {
        return c.session().getSettingManager().getSettings().getList(type);
    }

    /**
     * Each expected line must be the next line the server reads; a missing line fails after the
     * 10-second timeout set on the accepted socket.
     */
    static void expect(String... lines) throws Exception {
        for (String line : lines)
            assertEquals(line, server.readLine());
    }

    @Test
    public void anAliasSendsItsTextWithTheRestOfTheLine() throws Exception {
        Client.alias(list(AliasList.class), "gg", "get gold");
        c.type("gg all");
        // The words typed after the alias name follow its text.
        expect("get gold all");
    }

    @Test
    public void aSpeedwalkWalksAndTypedDirectionsAreExpanded() throws Exception {
        Client.alias(list(SpeedwalkList.class), "home", "3n2e");
        c.type("home");
        expect("n", "n", "n", "e", "e");
        c.type("2sw");
        // 2sw becomes two s and one w, each sent on its own line.
        expect("s", "s", "w");
        c.type("news");
        // news is made only of direction letters but is sent unchanged.
        expect("news");
    }

    @Test
    public void aHotkeySendsItsText() throws Exception {
        SettingList hotkeys = list(HotkeyList.class);
        // An empty old name gives a blank configurator for a new hotkey; field 1 holds the key and
        // field 2 the text.
        SettingConfigurator config = hotkeys.getConfiguration("");
        ConfigField[] fields = config.getConfigFields();
        ((ConfigKey) fields[1]).setKeyCode(KeyEvent.VK_F5);
        ((ConfigText) fields[2]).setValue("look");
        hotkeys.setConfiguration("", config);
        c.key(KeyEvent.VK_F5);
        expect("look");
    }

    @Test
    public void tabCompletesAliasAndSpeedwalkNames() {
        Client.alias(list(AliasList.class), "gossip", "say hi");
        Client.alias(list(SpeedwalkList.class), "temple", "2w");
        Client.edt(() -> c.field().setText("gos"));
        c.key(KeyEvent.VK_TAB);
        assertEquals("gossip", c.field().getText());
        Client.edt(() -> c.field().setText("te"));
        c.key(KeyEvent.VK_TAB);
        assertEquals("temple", c.field().getText());
    }
}
