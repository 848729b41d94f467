/*
 * Boolean configuration field, false unless set; setValue returns the field so it can be chained
 * while adding it.
 */
package torrivex.back.settings;

public class ConfigBool extends ConfigField {
    
    private boolean _value = false;
    
    public ConfigBool(String label) {
        super(label);
    }
    
    public boolean getValue() {
        return _value;
    }
    
    public ConfigField setValue(boolean val) {
        _value = val;
        return this;
    }
    
}
