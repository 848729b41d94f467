package torrivex.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import torrivex.back.Command;
import torrivex.back.ListEvent;
import torrivex.back.ListListener;
import torrivex.back.MenuCommand;
import torrivex.back.MenuList;
import torrivex.back.Session;
import torrivex.back.SubMenu;

/**
 * Create and Manage the menu bar. Listens on the menu list for modifications.
 */
public class SwingMenu implements ListListener
{

    /**
     * Menus are found again by their title text, so two menus with the same title merge into the
     * first.
     */
    private JMenuBar _menubar; //!< The menu bar, created at the setup and
    //!elements dynamically added.
    private Session _session;
    /**
     * Initialize the menu with existing menu commands and then listen for
     * commands.
     * \param the_session The session to retrieve the menu list from and to run
     * commands in.
     */
    public SwingMenu(Session the_session)
    {
        _session = the_session;
        _menubar = new JMenuBar();
        MenuList menus = _session.getCommandList().getMenuList();
        // Mnemonics are fixed before any menu is built so every item gets its final mnemonic.
        menus.fixMnemonics();
        for (Iterator submenus = menus.getMenus();
             submenus.hasNext(); )
        {
            addSubMenu( (SubMenu) submenus.next());
        }

        // Registered after the initial build, so elements already present are not added twice.
        menus.addListListener(this);

    }
    public void elementAdded(ListEvent evt)
    {
        MenuCommand cmd = (MenuCommand) evt.getElement();

        // A command naming a menu not yet in the bar creates that menu at the end of the bar.
        JMenu menu = getMenu(cmd.getMenu());
        if (menu == null)
        { //A new menu
            menu = new JMenu(cmd.getMenu());
            _menubar.add(menu);
        }
        addMenuItem(menu, cmd);
    }
    public void elementRemoved(ListEvent evt)
    {
        System.err.println("Todo: implement elementRemoved in SwingMenu");
    }
    /**
     * Find in the menu bar the JMenu object that has the requested name.
     * \param name The title of the JMenu object.
     * \return Null if not found.
     */
    public JMenu getMenu(String name)
    {
        int max = _menubar.getMenuCount();
        JMenu menu;

        for (int i = 0; i < max; i++)
        {
            menu = _menubar.getMenu(i);
            if (menu != null && menu.getText().equals(name))
                return menu;
        }
        return null;
    }
    /**
     * Add all the MenuCommands in a SubMenu to the menu bar.
     * \param sub the SubMenu, including name, mnemonic and commands.
     */
    private void addSubMenu(SubMenu sub)
    {
        JMenu jmenu = getMenu(sub.getName());
        if (jmenu == null)
        {
            jmenu = new JMenu(sub.getName());
            _menubar.add(jmenu);
        }
        // Zero or negative means no mnemonic.
        if (sub.getMnemonic() > 0)
        {
            jmenu.setMnemonic(sub.getMnemonic());
        }

        MenuCommand com;
        for (Iterator commands = sub.getCommands(); commands.hasNext(); )
        {
            com = (MenuCommand) commands.next();
            addMenuItem(jmenu, com);
        }
    }
    /**
     * Runs its command in this menu's session when the item is chosen.
     */
    private class MenuHandler implements ActionListener
    {
        private Command _command;

        MenuHandler(Command the_command)
        {
            _command = the_command;
        }
        public void actionPerformed(ActionEvent e)
        {
            _command.run(_session);
        }
    }
    /**
     * Add an action to a menu.
     * \param menu The menu object as retrived by getMenu().
     * \param com The MenuCommand.
     */
    private void addMenuItem(JMenu menu, MenuCommand com)
    {
        JMenuItem item = new JMenuItem(com.getName());
        if (com.getMnemonic() > 0)
        {
            item.setMnemonic(com.getMnemonic());
        }

                // An accelerator string KeyStroke cannot parse yields null and the item gets no
                // accelerator.
                KeyStroke ks = KeyStroke.getKeyStroke(com.getAccelerator());

        // An empty description sets neither tooltip nor accessible description.
        if (com.getDesc() != null && com.getDesc().length()>0)
        {
            item.getAccessibleContext().setAccessibleDescription(com.getDesc());
            item.setToolTipText(com.getDesc());
        }

        if (ks != null)
            item.setAccelerator(ks);
        item.addActionListener(new MenuHandler(com));
        menu.add(item);
    }
    /**
     * Return the menubar for displaying.
     * \return The menubar object. You can modify, extend it here or whith the
     * MenuList.
     */
    public JMenuBar getMenuBar()
    {
        return _menubar;
    }
}
