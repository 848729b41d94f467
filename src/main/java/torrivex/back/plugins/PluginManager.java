/*
 * Creates each plugin class from a fixed array through reflection and lets it register itself with
 * the session. Classes are instantiated in array order, so that is the order in which they
 * register. A failure in one plugin is printed and shown as a warning, and the loop goes on with
 * the next.
 */
package torrivex.back.plugins;

import torrivex.back.Session;
import torrivex.back.SessionSharpieRunner;
import torrivex.back.settings.AliasList;
import torrivex.back.settings.AliasRecorder;
import torrivex.back.settings.HotkeyList;
import torrivex.back.settings.OptionList;
import torrivex.back.settings.SpeedwalkList;
import torrivex.back.settings.SpeedwalkRecorder;
import torrivex.back.settings.StyleConfigList;

public class PluginManager {
	private static Class[] _plugins = {
        Splitter.class,
        SessionSharpieRunner.class,
		StyleConfigList.class,
		OptionList.class,
        Logger.class,
		AliasList.class,
		HotkeyList.class,
		SpeedwalkList.class,
		Speedwalker.class,
		AliasRecorder.class,
		SpeedwalkRecorder.class,
	};
	
	/** Initialize plugins for main session */     
	public static void initSessionPlugins(Session ses) {
		for (int i = 0; i < _plugins.length; i++) {
			Class c = _plugins[i];
			try {
				// newInstance needs an accessible no-argument constructor, and the cast throws if
				// a listed class is not a Plugin; the catch below reports both cases.
				Plugin p = (Plugin)c.newInstance();
				p.registerPlugin(ses);
			} catch (Exception e) {
                e.printStackTrace();
				ses.getView().showWarning("Error registering plugin " + c.toString() + ": " + e.getMessage());
			}
		}
	}

}
