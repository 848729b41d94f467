/*
 * Checks that a setting list keeps one element per name in sorted order, renames and deletes
 * through setConfiguration, and finds a name by prefix.
 */
package torrivex.back.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A setting list keeps its elements sorted by name, one per name, and finds names by prefix. */
public class SettingListTest {
    /**
     * Fills a configurator as the settings editor does: old names the element to replace, empty
     * for a new one, and fields 1 and 2 hold the name and text.
     */
    static void put(SettingList list, String old, String name, String text) {
        SettingConfigurator config = list.getConfiguration(old);
        ((ConfigText) config.getConfigFields()[1]).setValue(name);
        ((ConfigText) config.getConfigFields()[2]).setValue(text);
        list.setConfiguration(old, config);
    }

    static List<String> names(SettingList list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getSize(); i++)
            names.add(list.getElementAt(i).toString());
        return names;
    }

    @Test
    public void elementsStaySortedAndUniqueAndCanBeRenamedOrDeleted() {
        AliasList list = new AliasList();
        for (String name : new String[] {"m", "c", "x", "a", "q"})
            put(list, "", name, "say " + name);
        assertEquals(List.of("a", "c", "m", "q", "x"), names(list));
        put(list, "", "c", "dance");
        // Putting c again replaces its text rather than adding a sixth element.
        assertEquals(5, list.getSize());
        put(list, "c", "z", "dance");
        assertEquals("dance", ((Alias) list.getElement("z")).getText());
        assertEquals(List.of("a", "m", "q", "x", "z"), names(list));
        // An empty name deletes the element named m.
        put(list, "m", "", "");
        assertEquals(List.of("a", "q", "x", "z"), names(list));
        assertNull(list.getElement("m"));
        assertNull(list.removeElement("nothing"));
    }

    @Test
    public void prefixSearch() {
        SpeedwalkList list = new SpeedwalkList();
        for (String name : new String[] {"temple", "tavern", "home"})
            put(list, "", name, "n");
        assertEquals("tavern", list.findPrefix("ta"));
        assertEquals("temple", list.findPrefix("te"));
        assertEquals("home", list.findPrefix("h"));
        // No name starts with z or b, so both give the empty string.
        assertEquals("", list.findPrefix("z"));
        assertEquals("", list.findPrefix("b"));
    }

    @Test
    public void speedwalksKeepTheirDirectionsCompressed() {
        SpeedwalkList list = new SpeedwalkList();
        put(list, "", "home", "nnn\nee");
        // Three n and two e lines are stored compressed as 3n2e, with the line break dropped.
        assertEquals("3n2e", ((Speedwalk) list.getElement("home")).getText());
    }
}
