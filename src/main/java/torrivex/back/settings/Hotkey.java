/*
 * Setting element that binds a key code and modifier pair to text sent as user input when that key
 * is pressed. Its display name is computed from the key, so setName has no effect. Editing goes
 * through a three-field configurator: a description label, the key, then the text.
 * setConfiguration reads the fields back by those positions.
 */
package torrivex.back.settings;

import torrivex.back.BeanException;
import torrivex.back.Session;

/**
 * Element of hotkey shortcut list.
 * Pattern is a key combo, text is the command to send when pressed.
 */
public class Hotkey extends SettingTextElement {
    /**
     * Zero code means no key bound; getName then returns an empty string.
     */
    private int _code = 0;
    private int _modifier = 0;
    
    
    public int getCode() {
        return _code;
    }
    
    public void setCode(int code) {
        _code = code;
    }
    
    public int getModifier() {
        return _modifier;
    }
    
    public void setModifier(int mod) {
        _modifier = mod;
    }
    
    public String getName() {
        return ConfigKey.getKeyDesc(_code, _modifier);
    }
    
    /**
     * Ignored, because the name is always derived from the key code and modifier.
     */
    public void setName(String name) {
    }
    
    public boolean processKeyEvent(Session ses, int code, int modifier) throws BeanException {
        // Code and modifier must both match exactly, so a key pressed with an extra modifier does
        // not trigger a binding made without it.
        if (_code == code && _modifier == modifier) {
            ses.processUserInput(getText());
            return true;
        } else {
            return false;
        }
    }
    
    protected SettingConfigurator getConfiguration() {
        SettingConfigurator conf = new SettingConfigurator();
        conf.addField(new ConfigLabel(getDescription()));
        conf.addField(new ConfigKey("Key").setKeyCode(_code).setKeyModifier(_modifier));
        conf.addField(new ConfigTextArea("Text", 4,40).setValue(getText()));
        return conf;
    }

    protected void setConfiguration(SettingConfigurator config) {
        ConfigField[] conf = config.getConfigFields();
        // Index 0 is the description label; indexes 1 and 2 follow the order in which
        // getConfiguration adds the key and text fields.
        setCode(((ConfigKey)conf[1]).getKeyCode());
        setModifier(((ConfigKey)conf[1]).getKeyModifier());
        setText(((ConfigText)conf[2]).getValue());
    }
    
    public String getDescription() {
        return  "Click in the hotkey box and press a key to get the code.\n" +
                "Then, type in the text that should be sent to the mud when you\n" +
                "press that key.";
    }
    
}
