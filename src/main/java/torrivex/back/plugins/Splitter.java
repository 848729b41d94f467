/*
 * Input filter that breaks input at newline characters and feeds each line back to the session
 * separately, leaving single-line input untouched.
 */
package torrivex.back.plugins;

import torrivex.back.BeanException;
import torrivex.back.Session;
import torrivex.back.UserInputFilter;

public class Splitter implements Plugin, UserInputFilter {
	/** Register splitter plugin. */
	public void registerPlugin(Session ses) {
		ses.addUserInputFilter(this);
	}
	
	public boolean processUserInput(Session ses, String input) throws BeanException {
		// split input into lines
		String[] splitted = input.split("\n");
		// One element means there was nothing to split, so false lets the input pass on unchanged.
		if (splitted.length == 1) return false;
		
		for (int i = 0; i < splitted.length; i++) {
			ses.processUserInput(splitted[i]);
		}
		return true;
	}
}
