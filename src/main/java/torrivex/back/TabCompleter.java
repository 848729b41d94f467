/*
 * Completes a typed prefix from the session's alias and speedwalk lists, which are fetched once
 * when the completer is constructed.
 */
package torrivex.back;

import torrivex.back.settings.AliasList;
import torrivex.back.settings.Settings;
import torrivex.back.settings.SpeedwalkList;

public class TabCompleter {
	private SpeedwalkList _speedWalks;
	private AliasList _alias;
	
	public TabCompleter(Session ses) {
		Settings sets = ses.getSettingManager().getSettings();
		_speedWalks = (SpeedwalkList)sets.getList(SpeedwalkList.class); 
		_alias = (AliasList)sets.getList(AliasList.class);
	}

	public String tryComplete(String prefix) {
		String aliasMatch = "";
		String speedwalkMatch = "";
		if (_alias != null) {
			aliasMatch = _alias.findPrefix(prefix);
		}
		if (_speedWalks != null) {
			speedwalkMatch = _speedWalks.findPrefix(prefix);
		}
		// An empty result counts as no match; the longer match wins and a tie goes to the alias,
		// while empty results from both give null.
		if (aliasMatch.equals("") && speedwalkMatch.equals("")) {
			return null;
		} else if (aliasMatch.length() >= speedwalkMatch.length()) {
			return aliasMatch;
		} else {
			return speedwalkMatch;
		}
	}
	
}
