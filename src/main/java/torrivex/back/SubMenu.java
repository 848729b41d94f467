/*
 * Keeps the commands of one menu in insertion order and fills in any mnemonics they lack.
 */
package torrivex.back;

import java.util.ArrayList;
import java.util.Iterator;

public class SubMenu extends MenuCommand {
	private ArrayList _commands = new ArrayList();
	
	SubMenu(String name) {
		super("", name, null);
	}
	
	MenuCommand addCommand(MenuCommand command) {
		// Removing before adding keeps one entry per equal command, and a re-added command moves
		// to the end.
		_commands.remove(command);
		_commands.add(command);
		return command;
	}
	
	public Iterator getCommands() {
		return _commands.iterator();
	}
	
	public String getName() {
		return _name;
	}
	
	/**
	 * Set mnemonics for all commands that don't have one.
	 */
	void fixMnemonics() {
		// A mnemonic of 0 means none; collecting every explicit mnemonic before assigning any lets
		// each fixMnemonic call also see those of commands later in the list.
		StringBuffer assigned = new StringBuffer(_commands.size());
		
		for(Iterator iter = _commands.iterator(); iter.hasNext(); ) {
			MenuCommand c = (MenuCommand)iter.next();
			int e = c.getMnemonic();
			if(e != 0) {
				assigned.append((char)e);
			}
		}
		
		for(Iterator iter = _commands.iterator(); iter.hasNext(); ) {
			MenuCommand c = (MenuCommand)iter.next();
			if(c.getMnemonic() == 0) {
				c.fixMnemonic(assigned);
			}
		}
	}
}
