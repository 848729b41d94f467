/*
 * Adds a menu name, accelerator text and mnemonic to a command. The shorter constructors pass a
 * null accelerator and a zero mnemonic. fixMnemonic picks a letter from the name when no mnemonic
 * was given.
 */
package torrivex.back;

/**
 * @package torrivex.back
 */

/**
 * A MenuCommand is a Command with some extra info for menu display.
 */
public class MenuCommand extends SimpleCommand
{
     protected String _menu;
     protected String _accelerator;
     protected int _mnemonic;
     
     public MenuCommand(String menu, String name, String desc, String accelerator, int mnemonic, Runnable run)
     {
          super(name, desc, run);
          _accelerator = accelerator;
          _mnemonic = mnemonic;
          _menu = menu;
     }
     public MenuCommand(String menu, String name, String desc, String accelerator, int mnemonic)
     {
          this(menu, name, desc, accelerator, mnemonic, null);
     }
     public MenuCommand(String menu, String name, String desc, Runnable run)
     {
          this(menu, name, desc, null, 0, run);
     }
     public MenuCommand(String menu, String name, String desc)
     {
          this(menu, name, desc, null, 0);
     }
     
     public String getMenu()
     {
          return _menu;
     }
     
     public String getAccelerator()
     {
          return _accelerator;
     }
     
     public int getMnemonic()
     {
          return _mnemonic;
     }
     
     /**
      * Picks the first character of the name that is not yet in assigned and records it there, so
      * commands sharing one buffer get distinct mnemonics. For example, with 'C' taken, "Connect"
      * gets 'o'. If every character is taken, the mnemonic stays zero.
      */
     public void fixMnemonic(StringBuffer assigned)
     {
          // A positive mnemonic, from the constructor or an earlier call, is kept.
          if (0 < _mnemonic) return;
          
          for(int i=0; i<_name.length(); ++i)
          {
               if (-1 == assigned.toString().indexOf(_name.charAt(i)))
               {
                    _mnemonic = _name.charAt(i);
                    assigned.append((char)_mnemonic);
                    break;
               }
          }
     }
     
     /**
      * Two menu commands are equal when they are of the same class and have
      * the same menu and name.
      */
     public boolean equals(Command otherCommand)
     {
          // The classes must match exactly, so a subclass instance never equals a plain
          // MenuCommand with the same menu and name.
          if (getClass() == otherCommand.getClass())
          {
               return _menu.equals(((MenuCommand)otherCommand).getMenu())
                    && _name.equals(otherCommand.getName());
          }
          else
          {
               return false;
          }
     }
}
