/*
 * Text field that also carries a length value fixed at construction.
 */
package torrivex.back.settings;

public class ConfigTextBox extends ConfigText {
    private int _length;
    
    public ConfigTextBox(String label, int length) {
        super(label);
        _length = length;
    }
    
    public int getLength() {
        return _length;
    }
}
