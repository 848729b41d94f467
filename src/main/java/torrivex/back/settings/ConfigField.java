/*
 * Abstract base of the configuration field types, holding only the label shown for the field.
 */
package torrivex.back.settings;

public abstract class ConfigField {
    protected String _label;
    
    public ConfigField(String label) {
        _label = label;
    }
    
    public String getLabel() {
        return _label;
    }
}
