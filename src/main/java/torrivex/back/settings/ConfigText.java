/*
 * Abstract text field holding a string value, empty by default; setValue returns the field for
 * chaining.
 */
package torrivex.back.settings;

public abstract class ConfigText extends ConfigField {
    private String _value = "";
    
    public ConfigText(String label) {
        super(label);
    }
    
    public String getValue() {
        return _value;
    }
    
    public ConfigText setValue(String val) {
        _value = val;
        return this;
    }
}
