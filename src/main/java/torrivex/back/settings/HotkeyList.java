/*
 * List of Hotkey settings that registers as a key event filter and offers each key event to its
 * hotkeys in list order.
 */
package torrivex.back.settings;

import java.util.Iterator;

import torrivex.back.BeanException;
import torrivex.back.KeyEventFilter;
import torrivex.back.Session;
import torrivex.back.plugins.Plugin;

/**
 * List of hotkeys.
 */
public class HotkeyList 
    extends SettingList 
    implements KeyEventFilter, Plugin {
    
    public HotkeyList() {
        super("Hotkeys");        
    }

    public void registerPlugin(Session ses) {
        ses.getSettingManager().getSettings().addSettingList(this);
        ses.addKeyEventFilter(this);
    }

    protected SettingElement createElement() {
        return new Hotkey();
    }
    
    public boolean processKeyEvent(Session ses, int code, int modifier) throws BeanException {
        Iterator iter = _elements.iterator();
        // Stops at the first hotkey that matches, so with duplicate bindings only the earliest one
        // sends its text; false means no hotkey claimed the key.
        while (iter.hasNext()) {
            if (((Hotkey)iter.next()).processKeyEvent(ses, code, modifier)) return true;
        }
        return false;
    }
    
}
