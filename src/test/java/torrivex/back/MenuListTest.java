/*
 * Checks that a command list's menus start as File and Tools, that new menus go before Help, and
 * that fixMnemonics gives the File menu's commands distinct mnemonics.
 */
package torrivex.back;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** The menu list: default menus, Help kept last, mnemonics that do not clash. */
public class MenuListTest {
    static List<String> names(MenuList list) {
        List<String> names = new ArrayList<>();
        for (Iterator i = list.getMenus(); i.hasNext(); )
            names.add(((SubMenu) i.next()).getName());
        return names;
    }

    @Test
    public void helpStaysLastAndMnemonicsAreUnique() {
        MenuList list = new CommandList().getMenuList();
        assertEquals(List.of("File", "Tools"), names(list));
        list.addCommand("Help", "Manual", "#about");
        list.addCommand("Window", "Split", "#session");
        list.addCommand("Tools", "Map", "#map");
        // Help was added first yet ends last; Window, added after it, goes before it, and adding
        // to Tools makes no second Tools menu.
        assertEquals(List.of("File", "Tools", "Window", "Help"), names(list));

        list.addCommand("File", "Fetch", "#fetch");
        list.fixMnemonics();
        SubMenu file = (SubMenu) list.getMenus().next();
        List<Integer> mnemonics = new ArrayList<>();
        for (Iterator i = file.getCommands(); i.hasNext(); )
            mnemonics.add(((MenuCommand) i.next()).getMnemonic());
        // The added Fetch command gets F, distinct from the C and R of the two commands File
        // starts with.
        assertEquals(List.of((int) 'C', (int) 'R', (int) 'F'), mnemonics);
        assertEquals('F', file.getMnemonic());
    }
}
