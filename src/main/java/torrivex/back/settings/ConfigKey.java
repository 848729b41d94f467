/*
 * Configuration field for a key combination. It stores a key code and a modifier mask and turns
 * them into readable text through AWT's KeyEvent helpers. The setters return the field so they can
 * be chained when it is built.
 */
package torrivex.back.settings;

import java.awt.event.KeyEvent;

public class ConfigKey extends ConfigField {
    private int _keyCode;
    private int _keyModifier;
    
    public ConfigKey(String label) {
        super(label);
    }
    
    public ConfigKey setKeyCode(int code) {
        _keyCode = code;
        return this;
    }
    
    public ConfigKey setKeyModifier(int modifier) {
        _keyModifier = modifier;
        return this;
    }
    
    public int getKeyCode() {
        return _keyCode;
    }
    
    public int getKeyModifier() {
        return _keyModifier;
    }
    
    public static String getKeyDesc(int code, int modifier) {
        // Code 0 means no key is set and gives an empty description.
        if (code == 0) return "";
        
        StringBuffer txt = new StringBuffer();
        String str = KeyEvent.getKeyModifiersText(modifier);
        // The modifier text is empty when no modifiers are set, so the space is added only
        // otherwise; for example, Ctrl with F1 reads "Ctrl F1", while F1 alone reads "F1".
        if (!str.equals("")) {
            txt.append(str);
            txt.append(" ");
        }
        txt.append(KeyEvent.getKeyText(code));
        return txt.toString();
    }
    
    public String getKeyDesc() {
        return getKeyDesc(_keyCode, _keyModifier);
    }
    
}
