/*
 * Keeps an ordered set of commands and owns the menu list. Building it fills the menus, and each
 * menu addition also registers its command here. Mnemonics are assigned after that.
 */
package torrivex.back;

import java.util.Enumeration;
import java.util.Vector;

/**
 * @package torrivex.back
 */

/**
 * A list of commands.
 */
public class CommandList
{
     private Vector _commands;
     private MenuList _menuList;

     public CommandList()
     {
          _commands = new Vector();
          _menuList = new MenuList(this);
          
          MenuDef.fillMenus(_menuList);
          // This runs only after fillMenus, so mnemonics are chosen with every default menu
          // command present.
          _menuList.fixMnemonics();
     }
     
     public Command addCommand(Command command)
     {
          // Removing any existing occurrence first keeps one entry per command and moves a
          // re-added one to the end.
          _commands.remove(command);
          _commands.addElement(command);
          return command;
     }
     
     public Command addCommand(String name, final String command)
     {
          return addCommand(name, "User command", command);
     }

     public Command addCommand(String name, String desc, final String command)
     {
          return addCommand( new SimpleCommand(name, desc)
          {
               public void run(Session ses)
               {
                    ses.processUserInputNoexcept(command);
               }
          });
     }
     
     public Enumeration getAllCommands()
     {
          return _commands.elements();
     }
     
     public MenuList getMenuList()
     {
          return _menuList;
     }
}
