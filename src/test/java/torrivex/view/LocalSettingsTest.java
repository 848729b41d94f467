/*
 * Exercises saving and loading the client's settings to a local file, by menu and by the #load,
 * #save, #saveas and #importSettings commands, and the reading of settings.set from the working
 * directory at start. Before the client starts, a settings.set holding a "hi" alias is written and
 * a temporary file is made for the dialogs to point at; both files are deleted after the class.
 * chooseFile answers each loader dialog, and each step waits for the prompt line to report its
 * save or load before the aliases are checked.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import torrivex.back.settings.AliasList;
import torrivex.back.settings.OptionList;
import torrivex.back.settings.Settings;
import torrivex.back.settings.StyleConfigList;
import torrivex.back.settings.XMLLoader;

/** Settings saved to and loaded from local files, and settings.set read at start. */
public class LocalSettingsTest {
    static Client c;
    static File file;

    @BeforeClass
    public static void start() throws Exception {
        // a settings file as the client saves it, with every list
        Settings settings = new Settings();
        settings.addSettingList(new StyleConfigList());
        settings.addSettingList(new OptionList());
        Client.alias(settings.addSettingList(new AliasList()), "hi", "say hello");
        // The file is written before Client.start so that the start-up read finds it.
        XMLLoader.save(settings, new FileOutputStream("settings.set"));
        file = File.createTempFile("torrivex", ".set");
        c = Client.start();
    }

    @AfterClass
    public static void clean() {
        new File("settings.set").delete();
        file.delete();
    }

    /**
     * Reads the alias list from the session on every call, so each check sees the state after the
     * latest load.
     */
    static AliasList aliases() {
        return (AliasList) c.session().getSettingManager().getSettings().getList(AliasList.class);
    }

    /** Answers the loader selection dialog with the local file. */
    static void chooseFile(String title) {
        Client.answer(title, d -> {
            // The loader dialog's first text field takes the path.
            Client.all(d, JTextField.class).get(0).setText(file.getPath());
            Client.click(d, "OK");
        });
    }

    @Test
    public void startLoadsSettingsSetFromTheWorkingDirectory() {
        assertNotNull(aliases().getElement("hi"));
    }

    @Test
    public void loadedPreferencesTakeEffect() throws Exception {
        try (Client.Server server = new Client.Server()) {
            c.connect(server);
            OptionList options = (OptionList) c.session().getSettingManager().getSettings().getList(OptionList.class);
            options.setValue("repeatLast", Boolean.TRUE);
            // The file is saved with repeatLast on, and the live value is then turned off, so only
            // the #load can bring it back for the check below.
            XMLLoader.save(c.session().getSettingManager().getSettings(), new FileOutputStream(file));
            options.setValue("repeatLast", Boolean.FALSE);
            c.view.showMessage("");
            c.typeLater("#load");
            chooseFile("Load Settings");
            Client.waitFor("#load", () -> c.prompt().startsWith("Loaded settings"));
            // Repeat last keeps the command sent selected
            c.type("look");
            assertEquals("look", c.field().getSelectedText());
        }
    }

    @Test
    public void settingsAreSavedAndLoadedByMenuAndCommands() throws Exception {
        c.waitUnconnected();
        c.menu("File", "Save Settings");
        chooseFile("Save Settings As");
        Client.waitFor("the save", () -> c.prompt().equals("Saved settings on " + file.getPath()));
        // After the save, the file holds "hi", while the live list drops "hi" and gains "bye".
        aliases().removeElement("hi");
        Client.alias(aliases(), "bye", "say goodbye");

        c.menu("File", "Load Settings");
        chooseFile("Load Settings");
        // the lists are cleared before the loaded ones are merged in: each load is waited for to its end
        Client.waitFor("the load", () -> c.prompt().startsWith("Loaded settings"));
        assertNotNull(aliases().getElement("hi"));
        assertNull(aliases().getElement("bye"));

        // #save uses the loader chosen before; #importSettings merges instead of clearing
        Client.alias(aliases(), "bye", "say goodbye");
        c.view.showMessage("");
        c.type("#save");
        Client.waitFor("#save", () -> c.prompt().startsWith("Saved settings"));
        // The file read back must hold "bye", which shows that #save wrote to the same file
        // without asking.
        assertNotNull(XMLLoader.load(new FileInputStream(file)).getList(AliasList.class).getElement("bye"));
        aliases().removeElement("hi");
        Client.alias(aliases(), "extra", "dance");
        c.view.showMessage("");
        c.typeLater("#importSettings");
        chooseFile("Import Settings");
        Client.waitFor("the import", () -> c.prompt().startsWith("Loaded settings"));
        assertNotNull(aliases().getElement("hi"));
        assertNotNull(aliases().getElement("extra"));

        c.view.showMessage("");
        c.typeLater("#load");
        chooseFile("Load Settings");
        Client.waitFor("#load", () -> c.prompt().startsWith("Loaded settings"));
        assertNull(aliases().getElement("extra"));
        // The file holds "hi" and "bye" from the #save, so clearing and loading leaves exactly
        // those 2 aliases and "extra" is gone.
        assertEquals(2, aliases().getSize());

        c.typeLater("#saveas");
        Client.answer("Save Settings As", d -> Client.click(d, "Cancel"));
        // Cancelling the dialog must leave the earlier file in place.
        assertTrue(file.exists());
    }
}
