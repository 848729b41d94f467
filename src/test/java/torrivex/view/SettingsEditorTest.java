/*
 * Drives the #settings dialog against a local test server. The tabbed pane captured from the
 * "Setting Configuration" dialog is kept in the static field tabs, and tab and fill need it set
 * first. Alias edits are checked in the session's AliasList, and the speedwalk buttons by the
 * lines the server receives.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Container;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import torrivex.back.settings.AliasList;
import torrivex.back.settings.SpeedwalkList;

/** #settings: a tab for each simple list, New / Apply / Remove / Close, and the speedwalk player. */
public class SettingsEditorTest {
    static Client c = Client.start();
    static JTabbedPane tabs;

    /**
     * Selects the tab by title and returns its component; an unknown title gives index -1, which
     * clears the selection, so the result is null.
     */
    static Container tab(String title) {
        tabs.setSelectedIndex(tabs.indexOfTab(title));
        return (Container) tabs.getSelectedComponent();
    }

    /**
     * The name goes into the tab's first text field and the body into its first text area; Apply
     * commits them, as the checks on the settings list right after show.
     */
    static void fill(Container tab, String name, String text) {
        Client.click(tab, "New");
        Client.all(tab, JTextField.class).get(0).setText(name);
        Client.all(tab, JTextArea.class).get(0).setText(text);
        Client.click(tab, "Apply");
    }

    @Test
    public void listsAreEditedInTabsAndSpeedwalksPlayed() throws Exception {
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            c.typeLater("#settings");
            Client.answer("Setting Configuration", d -> tabs = Client.all(d, JTabbedPane.class).get(0));
            assertEquals("Alias", tabs.getTitleAt(0));
            assertEquals("Hotkeys", tabs.getTitleAt(1));
            assertEquals("Speedwalks", tabs.getTitleAt(2));
            AliasList aliases = (AliasList) c.session().getSettingManager().getSettings().getList(AliasList.class);

            Client.edt(() -> {
                fill(tab("Alias"), "gg", "get gold");
                fill(tab("Alias"), "hh", "say hello");
            });
            assertNotNull(aliases.getElement("gg"));
            Client.edt(() -> {
                // Index 0 holds "gg": removing it leaves "hh" in place.
                Client.all(tab("Alias"), JList.class).get(0).setSelectedIndex(0);
                Client.click(tab("Alias"), "Remove");
            });
            assertNull(aliases.getElement("gg"));
            assertNotNull(aliases.getElement("hh"));

            Client.edt(() -> {
                Container walks = tab("Speedwalks");
                fill(walks, "home", "3n2e");
                // Clearing first makes selecting index 0 a change of selection even when the new
                // walk is already selected.
                Client.all(walks, JList.class).get(0).clearSelection();
                Client.all(walks, JList.class).get(0).setSelectedIndex(0);
                Client.click(walks, "Step");
                Client.click(walks, "Step back");
                Client.click(walks, "Reverse");
                // The second text field shows the reversed walk: "3n2e" becomes "2w3s", with the
                // order reversed and each direction turned round.
                assertEquals("2w3s", Client.all(walks, JTextField.class).get(1).getText());
                Client.click(walks, "Walk");
            });
            // Step sends "n", Step back sends its opposite "s", and Walk sends the reversed walk
            // one direction per line: w, w, s, s, s.
            for (String dir : new String[] {"n", "s", "w", "w", "s", "s", "s"})
                assertEquals(dir, server.readLine());
            assertNotNull(c.session().getSettingManager().getSettings().getList(SpeedwalkList.class).getElement("home"));
            Client.edt(() -> Client.click(tab("Alias"), "Close"));
            Client.waitFor("the dialog to close", () -> Client.dialog("Setting Configuration") == null);
        }
    }
}
