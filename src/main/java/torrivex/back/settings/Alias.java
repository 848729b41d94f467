/*
 * Alias element whose stored text is sent as input, with any text typed after the alias name added
 * after a space.
 */
package torrivex.back.settings;

import torrivex.back.BeanException;
import torrivex.back.Session;

/**
 * Textually evaluated alias.
 **/
public class Alias extends SettingTextElement {
	void processUserInput(Session ses, String[] input) throws BeanException {
		String txt = _text;
		 // input[1] holds the rest of the line after the name; for example, text "kill" and input
		 // "k orc" send "kill orc".
		 if (input.length > 1) {
			 txt += " " + input[1];
		 }
		 ses.processUserInput(txt);
	}
	 
	public String getDescription() {
		return "Type in the name of the alias, and the text to be sent\n" +
			   "to the mud when you type this.";
	}
	
}
