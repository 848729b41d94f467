/*
 * Captures a key binding as a label and a text box on one row, where pressing a key records its
 * code and modifiers in the field and shows the field's description of them in the box. The field
 * is updated on each key press, so set() does nothing, and resetConfig copies code and modifier
 * from the given field into this renderer's own field.
 */
package torrivex.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import torrivex.back.settings.ConfigField;
import torrivex.back.settings.ConfigKey;

/** A renderer for ConfigKey. */
public class ConfigKeyRenderer extends ConfigFieldRenderer {
    public ConfigKeyRenderer(ConfigKey field) {
        super(field);
    }
    
    private ConfigKey field() { return (ConfigKey) _field; }
    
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

        _textBox = new JTextField(10);
        _textBox.setEditable(true);
        _textBox.setText(field().getKeyDesc());
        // record the pressed key instead of typing it into the box
        _textBox.addKeyListener(new KeyAdapter() {
                // Each press overwrites both code and modifier, so the last key pressed wins;
                // consuming it and its keyTyped event keeps the typed character out of the box.
                public void keyPressed(KeyEvent e) {
                  field().setKeyCode(e.getKeyCode());
                  field().setKeyModifier(e.getModifiers());
                  _textBox.setText(field().getKeyDesc());
                  e.consume();
                }
                public void keyTyped(KeyEvent e) {
                  e.consume();
                }
            
            });
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(_textBox, c);
        panel.add(_textBox);
    }
    
    public void set() { }
    
    public void resetConfig(ConfigField field) {
        field().setKeyCode(((ConfigKey)field).getKeyCode());
        field().setKeyModifier(((ConfigKey)field).getKeyModifier());
        _textBox.setText(field().getKeyDesc());
    }
    
    private JTextField _textBox;
}
