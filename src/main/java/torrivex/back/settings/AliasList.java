/*
 * List of Alias settings that also filters user input: the first space-separated word of each line
 * is looked up as an alias name, and a match runs that alias with the rest of the line.
 */
package torrivex.back.settings;

import torrivex.back.BeanException;
import torrivex.back.Session;
import torrivex.back.UserInputFilter;
import torrivex.back.plugins.Plugin;

public class AliasList extends SettingList implements UserInputFilter, Plugin {
	public AliasList() {
		super("Alias");
	}
	
    public void registerPlugin(Session ses) {
        ses.getSettingManager().getSettings().addSettingList(this);
        ses.addUserInputFilter(this);
    }
	
    protected SettingElement createElement() {
        return new Alias();
    }

	public boolean processUserInput(Session ses, String input) throws BeanException {
        // A limit of 2 splits only at the first run of spaces, so "k big orc" gives "k" and "big
        // orc".
        String[] splitted = input.split(" +", 2);
        
        int i = findElement(splitted[0], true);
        if (i == -1) {
            // With no matching alias, false passes the input on unchanged.
            return false;
        }
        
        Alias a = (Alias)_elements.get(i);
        a.processUserInput(ses, splitted);
        
        return true;
    }   
    
    
}
