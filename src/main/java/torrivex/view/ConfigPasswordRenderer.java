/*
 * Edits a password setting as a label over two grid columns followed by a masked field of the
 * field's length that ends the row. set() copies the entered characters into the field as a
 * String; resetConfig reads the new value through ConfigTextBox.
 */
package torrivex.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import torrivex.back.settings.ConfigField;
import torrivex.back.settings.ConfigPassword;
import torrivex.back.settings.ConfigTextBox;

/** A renderer for ConfigPassword. */
public class ConfigPasswordRenderer extends ConfigFieldRenderer {
    public ConfigPasswordRenderer(ConfigPassword field) {
        super(field);
    }
    
    private ConfigPassword field() { return (ConfigPassword) _field; }
    
    protected void render(JPanel panel, GridBagLayout gridbag) {
        GridBagConstraints c = new GridBagConstraints();

        // initial label
        JLabel label = new JLabel(_field.getLabel());
        c.gridwidth = 2;
        c.ipadx = 5;
        c.ipady = 2;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label, c);
        panel.add(label);

        _textBox = new JPasswordField(field().getValue(), field().getLength());
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(_textBox, c);
        panel.add(_textBox);
    }
    
    public void set() {
        // getPassword returns a char array, so it is turned into a String before being stored.
        field().setValue(new String(_textBox.getPassword()));
    }
    
    public void resetConfig(ConfigField field) {
        // The passed field must be a ConfigTextBox, or this cast throws ClassCastException.
        _textBox.setText(((ConfigTextBox)field).getValue());
    }
    
    private JPasswordField _textBox;
}
