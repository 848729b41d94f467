/*
 * Edits a multi-line text setting: a label on its own row, then a scrollable text area sized by
 * the field's rows and columns. set() copies the area's text into the field, and resetConfig loads
 * the text from another field.
 */
package torrivex.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import torrivex.back.settings.ConfigField;
import torrivex.back.settings.ConfigText;
import torrivex.back.settings.ConfigTextArea;

/** A renderer for ConfigTextArea. */
public class ConfigTextAreaRenderer extends ConfigFieldRenderer {
    public ConfigTextAreaRenderer(ConfigTextArea field) {
        super(field);
    }

    private ConfigTextArea field() { return (ConfigTextArea) _field; }

    protected void render(JPanel panel, GridBagLayout gridbag)
    {
        GridBagConstraints c = new GridBagConstraints();

        // initial label
        JLabel label = new JLabel(_field.getLabel());
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.ipadx = 5;
        c.ipady = 2;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label, c);
        panel.add(label);

        _textBox = new JTextArea(field().getValue(), field().getRows(),
          field().getCols());
        // The scroll pane, not the text area, is the component added to the grid, so the
        // constraints are set on it.
        JScrollPane pane = new JScrollPane(_textBox);

        c.anchor = GridBagConstraints.WEST;
        // Fill BOTH with both weights at 1.0 lets the area take the panel's spare width and
        // height.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(pane, c);
        panel.add(pane);
    }

    public void set() {
        field().setValue(_textBox.getText());
    }

    public void resetConfig(ConfigField field) {
        _textBox.setText(((ConfigText)field).getValue());
    }

    private JTextArea _textBox;
}
