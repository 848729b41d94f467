/*
 * Holds the built-in menu commands, each of which sends a fixed "#" text to the session. Adds them
 * in array order to a MenuList.
 */
package torrivex.back;

import java.awt.event.KeyEvent;

/**
 * @package torrivex.back
 */

/**
 * Array of menu commands.
 */
class MenuDef
{
     private MenuDef() { }
     
     static final MenuCommand[] menuCommands =
          new MenuCommand[]
     {
          new MenuTextCommand("File", "Connect", "Open mud connection", "control O", KeyEvent.VK_C, "#connect"),
          new MenuTextCommand("File", "Reconnect", "Reconnect", "control R", KeyEvent.VK_R, "#reconnect"),

          new MenuTextCommand("Tools", "Switch Tertiary", "Change map/group window", "F2", KeyEvent.VK_F2, "#tertiaryswitch"),
     };
     
     static void fillMenus(MenuList menus)
     {
          // Array order decides the order menus are created, so File is created before Tools.
          for(int i=0; i<menuCommands.length; ++i)
          {
               menus.addCommand(menuCommands[i]);
          }
     }
}
