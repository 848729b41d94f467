/*
 * Configuration field carrying a colour, which may be null; the constructor stores the initial
 * colour through setColor.
 */
package torrivex.back.settings;

import java.awt.Color;

public class ConfigColor extends ConfigField {
    private Color _color = null;
    
    public ConfigColor(String label, Color color) {
        super(label);
        setColor(color);
    }
    
    public void setColor(Color c) {
        _color = c;
    }
    
    public Color getColor() {
        return _color;
    }
    
}
