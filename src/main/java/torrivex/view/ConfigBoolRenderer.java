/*
 * Shows a boolean setting as one checkbox that takes a whole grid row, labelled with the field's
 * label and preset from its value. The box's state goes back into the field only when set() is
 * called; resetConfig() changes just the box.
 */
package torrivex.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import torrivex.back.settings.ConfigBool;
import torrivex.back.settings.ConfigField;

/** A renderer for ConfigBool. */
public class ConfigBoolRenderer extends ConfigFieldRenderer {
    public ConfigBoolRenderer(ConfigBool field) {
        super(field);
    }
    
    private ConfigBool field() { return (ConfigBool) _field; }

    protected void render(JPanel panel, GridBagLayout gridbag) {
        // render must run before set or resetConfig, since both use this checkbox and it is null
        // until now.
        _checkbox = new JCheckBox(_field.getLabel(), field().getValue());

        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.ipadx = 5;
        c.ipady = 2;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(_checkbox, c);
        panel.add(_checkbox);
    }
    
    public void set() {
        field().setValue(_checkbox.isSelected());
    }

    public void resetConfig(ConfigField field) {
        _checkbox.setSelected(((ConfigBool) field).getValue());
    }
    
    private JCheckBox _checkbox;
}
