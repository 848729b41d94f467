package torrivex.back;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * @package torrivex.back
 */

/**
 * Class for keeping track of the menus
 */
public class MenuList
{
	private ArrayList _menus;
	private CommandList _master;
	private ListController _controller;
	
	MenuList(CommandList master)
	{
		_master = master;
		_menus = new ArrayList();
		_controller = new ListController(this);
	}
	
	public MenuCommand addCommand(MenuCommand command)
	{
		SubMenu menu = null;
		// The command is registered in the master list before its submenu is located or created.
		_master.addCommand(command);
		int i;
		for(i=0; i<_menus.size(); ++i)
		{
			menu = (SubMenu)_menus.get(i);
			// Objects.equals allows a null menu name to match a submenu named null.
			if (Objects.equals(menu.getName(), command.getMenu())) break;
		}
		if (i == _menus.size())
		{
			menu = addMenu(command.getMenu());
		}
		// The submenu's returned command is used from here on and is what listeners receive.
		command = menu.addCommand(command);
		_controller.fireElementAddedEvent(command);
		return command;
	}
	
	/**
	 * Starts L receiving events from this list.  The listener should be
	 * removed after it is finished, or else it will receive events until
	 * it is garbage collected.
	 */
	public void addListListener(ListListener listener)
	{
		_controller.addListListener(listener);
	}
	
	public MenuCommand addCommand(String menu, String name, final String command)
	{
		return addCommand(menu, name, "User menu command", command);
	}
	
	public MenuCommand addCommand(String menu, String name, String desc, final String command)
	{
		return addCommand(
			new MenuCommand(menu, name, desc)
			{
				public void run(Session ses)
				{
					ses.processUserInputNoexcept(command);
				}
			});
	}
	
	public SubMenu addMenu(String name)
	{
		SubMenu menu = new SubMenu(name);
		int i = _menus.size();
		// Scans back past trailing "Help" menus so new menus are inserted before them and Help
		// stays last.
		for(i=_menus.size(); i>0; --i)
		{
			SubMenu jm = (SubMenu)_menus.get(i-1);
			if (! jm.getName().equals("Help")) break;
		}
		_menus.add(i, menu);
		return menu;
	}
	
	public Iterator getMenus()
	{
		return _menus.iterator();
	}
	
	/**
	 * Invoked when I trust all the menus have been completely populated.
	 * Builds a list of the available mnemonics (assigned automatically) and
	 * gives each submenu a chance to resolve conflicts.
	 */
	public void fixMnemonics()
	{
		// Menu mnemonics set explicitly are recorded first so automatic ones avoid them.
		StringBuffer assigned = new StringBuffer(_menus.size());
		for(Iterator iter=_menus.iterator();
		    iter.hasNext();)
		{
			SubMenu sub = (SubMenu)iter.next();
			if (0 < sub.getMnemonic())
			{
				assigned.append((char)sub.getMnemonic());
			}
		}
		for(Iterator iter=_menus.iterator();
		    iter.hasNext();)
		{
			SubMenu sub = (SubMenu)iter.next();
			// Items inside each submenu are resolved before the submenu's own mnemonic.
			sub.fixMnemonics();
			sub.fixMnemonic(assigned);
		}
	}
}
