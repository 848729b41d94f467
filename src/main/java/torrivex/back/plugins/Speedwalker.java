package torrivex.back.plugins;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import torrivex.back.BeanException;
import torrivex.back.Session;
import torrivex.back.UserInputFilter;

/** Speedwalker plugin. Converts directions like "48w3esu" correctly. */
public class Speedwalker implements Plugin, UserInputFilter {
    /** Regexp for matching directions. */
    public static Pattern dirPattern = Pattern.compile("^([0-9]*[newsud])+$");
    
	private static Pattern _digitPattern = Pattern.compile("[0-9]");
	
    /** Register speedwalker plugin. */
    public void registerPlugin(Session ses) {
    	ses.addUserInputFilter(this);
    }
    
    /**
     *
     * User input filter.
     *
     * Returns:
     * <br>false no processing,
     * <br>true input transformed and re-processed.
     */
    public boolean processUserInput(Session ses, String input) throws BeanException {
        // Single letters, the diagonals and "news" are left alone, so a lone direction or that
        // word is not split.
        if (input.length() == 1 || input.matches("[ns][ew]") || input.equals("news") ) return false;
            
        Matcher match = dirPattern.matcher(input);
        if (match.find()) {
            // Each direction letter is sent as its own input, e.g. "2ne" becomes "n", "n", "e".
            String dirs = decompressDirs(input);
            for (int i = 0; i < dirs.length(); i++){
                ses.processUserInput(dirs.substring(i,i+1));
            }
            return true;
        } 
        return false;
    }
	
	/**
	 * Expands repeat counts, e.g. "48w3e" gives 48 "w" then "eee"; a letter without a count is
	 * kept once. Digits after the last letter are dropped.
	 */
	public static String decompressDirs(String dirs) {
	    if (!_digitPattern.matcher(dirs).find()) return dirs;
		
		int multi = 0;
		StringBuffer acc = new StringBuffer();
		for (int i = 0; i < dirs.length(); i++) {
			char n = dirs.charAt(i);
			if (Character.isDigit(n)) {
				multi = 10*multi + Character.digit(n, 10);
			} else {
				multi = (multi > 0) ? multi : 1;
				for (; multi > 0; multi--) {
					acc.append(dirs.charAt(i));
				}
				multi = 0;
			}
		}
		return acc.toString();
    }
	
	/**
	 * Inverse of decompressDirs: runs are counted, e.g. "nnne" gives "3ne"; a count of 1 is
	 * omitted.
	 */
	public static String compressDirs(String dirs) {
		int multi = 1;
		StringBuffer acc = new StringBuffer();
		// 0 marks "no previous letter", so the first character never merges into a run.
		char last = 0;
		dirs = decompressDirs(dirs);
		for (int i = 0; i < dirs.length(); i++) {
			char n = dirs.charAt(i);
			if (n == last) {
				multi += 1;
			} else {
				if (last != 0) {
					if (multi > 1)
						acc.append(multi);
					acc.append(last);
				}
				last = n;
				multi = 1;
			}
		}
		if (last != 0) {
			if (multi > 1)
				acc.append(multi);
			acc.append(last);
		}
		
		return acc.toString();
	} 
}
