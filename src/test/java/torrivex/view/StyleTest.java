/*
 * Starts the client once from a settings.set holding a saved window position and size, then works
 * the Tools > Style dialog, whose handle is shared through the static field styles. Each change is
 * checked in the session's StyleConfigList, on the live widgets, and after saving and reloading
 * the settings through XMLLoader in memory. Dialogs opened by a button are handled with
 * Client.answer, while the click itself is posted with Client.later.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.text.StyleConstants;

import org.junit.BeforeClass;
import org.junit.Test;

import torrivex.back.settings.OptionList;
import torrivex.back.settings.Settings;
import torrivex.back.settings.StyleConfigList;
import torrivex.back.settings.StyleElement;
import torrivex.back.settings.XMLLoader;

/** Tools > Style: the default font, style colours, background and window, kept in the settings. */
public class StyleTest {
    static Client c;
    static JDialog styles;

    /** Starts the client with a settings.set that keeps a saved window position and size. */
    @BeforeClass
    public static void start() throws Exception {
        // Only the style list and an option list go into the file; the saved point and size are
        // what theWindowStartsWhereItWasSaved expects.
        Settings settings = new Settings();
        StyleConfigList saved = (StyleConfigList) settings.addSettingList(new StyleConfigList());
        saved.setWinLocation(new Point(40, 30));
        saved.setWinSize(new Dimension(900, 600));
        settings.addSettingList(new OptionList());
        XMLLoader.save(settings, new FileOutputStream("settings.set"));
        c = Client.start();
        // The file is deleted once the client has started, so later starts do not load it;
        // StartTest expects no settings.set in the working directory.
        new File("settings.set").delete();
    }

    static StyleConfigList list() {
        return (StyleConfigList) c.session().getSettingManager().getSettings().getList(StyleConfigList.class);
    }

    static void chooseColour(String button, String title, Color colour) {
        Client.later(() -> Client.click(styles, button));
        Client.answer(title, d -> {
            Client.all(d, JColorChooser.class).get(0).setColor(colour);
            Client.click(d, "OK");
        });
        // Runs an empty task on the event thread so that the button's action has finished before
        // the caller checks the chosen colour.
        Client.edt(() -> { });
    }

    @Test
    public void theWindowStartsWhereItWasSaved() {
        assertEquals(new Point(40, 30), c.frame().getLocation());
        assertEquals(new Dimension(900, 600), c.frame().getSize());
    }

    @Test
    public void stylesAreSetAndKeptInTheSettings() throws Exception {
        c.menu("Tools", "Style");
        Client.answer("Configure Styles", d -> styles = d);

        // Cancelling first, with the size and bold already set in the dialog, must leave the
        // default style without a font.
        Client.later(() -> Client.click(styles, "Set Font (slow)"));
        Client.answer("Set default font", d -> {
            Client.all(d, JSpinner.class).get(0).setValue(16);
            Client.all(d, JCheckBox.class).get(0).setSelected(true);
            Client.click(d, "Cancel");
        });
        assertNull(((StyleElement) list().getElement("default")).getFont());

        Client.later(() -> Client.click(styles, "Set Font (slow)"));
        Client.answer("Set default font", d -> {
            assertTrue(Client.all(d, javax.swing.JTextArea.class).get(0).getText().contains("angle?"));
            Client.all(d, JSpinner.class).get(0).setValue(16);
            Client.all(d, JCheckBox.class).get(0).setSelected(true);
            Client.click(d, "OK");
        });
        Client.edt(() -> { });  // the button's action ends after the chooser
        // The 16-point bold font is applied alike to pane 0, the default and red styles, and the
        // command field.
        assertEquals(16, c.textPane(0).getFont().getSize());
        Font font = ((StyleElement) list().getElement("default")).getFont();
        assertEquals(16, font.getSize());
        assertTrue(font.isBold());
        assertEquals(font, ((StyleElement) list().getElement("red")).getFont());
        assertEquals(font, c.field().getFont());

        chooseColour("red", "Select text color for red", Color.PINK);
        assertEquals(Color.PINK, ((StyleElement) list().getElement("red")).getColor());
        assertEquals(Color.PINK, StyleConstants.getForeground(c.view.getTermWin().getDocument().getStyle("red")));
        chooseColour("Set Background", "Set Background Color", Color.BLUE);
        assertEquals(Color.BLUE, list().getBgColor());
        assertEquals(Color.BLUE, c.textPane(0).getBackground());
        Client.edt(() -> Client.click(styles, "Save window"));
        assertEquals(c.frame().getSize(), list().getWinSize());

        // Saving to a byte buffer and loading it back checks that the font, colour, background and
        // window location survive the settings format without touching a file.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        XMLLoader.save(c.session().getSettingManager().getSettings(), saved);
        StyleConfigList loaded = (StyleConfigList) XMLLoader.load(new ByteArrayInputStream(saved.toByteArray())).getList(StyleConfigList.class);
        assertEquals(font, ((StyleElement) loaded.getElement("default")).getFont());
        assertEquals(Color.PINK, ((StyleElement) loaded.getElement("red")).getColor());
        assertEquals(Color.BLUE, loaded.getBgColor());
        assertEquals(c.frame().getLocation(), loaded.getWinLocation());

        // Use defaults clears the red colour to null and sets pane 0's background back to black.
        Client.edt(() -> Client.click(styles, "Use defaults"));
        assertNull(((StyleElement) list().getElement("red")).getColor());
        assertEquals(Color.BLACK, c.textPane(0).getBackground());
        Client.edt(() -> Client.click(styles, "Close"));
    }
}
