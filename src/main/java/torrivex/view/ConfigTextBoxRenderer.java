/*
 * Edits a one-line text setting as a label in one grid cell followed by a text field of the
 * field's length that fills the rest of the row. The field only gets the typed text when set() is
 * called; resetConfig puts another field's value into the box.
 */
package torrivex.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import torrivex.back.settings.ConfigField;
import torrivex.back.settings.ConfigTextBox;

/** A renderer for ConfigTextBox. */
public class ConfigTextBoxRenderer extends ConfigFieldRenderer {
    public ConfigTextBoxRenderer(ConfigTextBox field) {
        super(field);
    }

    private ConfigTextBox field() { return (ConfigTextBox) _field; }

    protected void render(JPanel panel, GridBagLayout gridbag) {
        GridBagConstraints c = new GridBagConstraints();

        // initial label
        JLabel label = new JLabel(_field.getLabel());
        c.gridwidth = 1;
        c.ipadx = 5;
        c.ipady = 2;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label, c);
        panel.add(label);

        _textBox = new JTextField(field().getValue(), field().getLength());
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // Fill BOTH stretches the box within its cell, but with weightx left at 0 the cell gets
        // none of the panel's spare width.
        c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(_textBox, c);
        panel.add(_textBox);
    }

    public void set() {
        field().setValue(_textBox.getText());
    }

    public void resetConfig(ConfigField field) {
        _textBox.setText(((ConfigTextBox)field).getValue());
    }
    
    private JTextField _textBox;
}
