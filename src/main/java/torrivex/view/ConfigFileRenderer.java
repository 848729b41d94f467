/*
 * Lays out a file-path setting as a label, an editable text box and a Browse button on one grid
 * row. The box starts with the field's value; Browse opens a file chooser and, on approval,
 * replaces the box text with the chosen file's absolute path. Nothing reaches the field until
 * set() copies the box text into it.
 */
package torrivex.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import torrivex.back.settings.ConfigField;
import torrivex.back.settings.ConfigFile;
import torrivex.ctrl.Controller;

/** A renderer for ConfigFile. */
public class ConfigFileRenderer extends ConfigFieldRenderer {
  public ConfigFileRenderer(ConfigFile field) {
      super(field); }
  
  private ConfigFile field() { return (ConfigFile) _field; }
  
  protected void render(JPanel panel, GridBagLayout gridbag) {
      GridBagConstraints c = new GridBagConstraints();
  
      // initial label
      JLabel label = new JLabel(_field.getLabel());
      // The label spans three grid columns, the text box then runs up to the last cell with
      // RELATIVE, and the button closes the row with REMAINDER.
      c.gridwidth = 3;
      c.ipadx = 5;
      c.ipady = 2;
      c.anchor = GridBagConstraints.WEST;
      gridbag.setConstraints(label, c);
      panel.add(label);
  
      _textBox = new JTextField(field().getValue(), 18);
      c.anchor = GridBagConstraints.WEST;
      c.weightx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridwidth = GridBagConstraints.RELATIVE;
      gridbag.setConstraints(_textBox, c);
      panel.add(_textBox);
      
      //build the button
      JButton button = new JButton("Browse");
      // Fill, padding and weight are reset because the constraints object is shared with the
      // stretched text box; the button keeps its natural size and gets no spare width.
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.fill = GridBagConstraints.NONE;
      c.ipadx = 0;
      c.ipady = 0;
      c.weightx = 0;
  
      button.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  JFileChooser fc = new JFileChooser();
                  // A cancelled dialog leaves the box text unchanged.
                  if(fc.showDialog(panel,"Select") ==
                            JFileChooser.APPROVE_OPTION)
                      _textBox.setText(fc.getSelectedFile().
                              getAbsolutePath());
              }
          });
      gridbag.setConstraints(button, c);
      panel.add(button);
  }

  public void set() {
      field().setValue(_textBox.getText());
      Controller.debug(9, "Setting value for text field labelled "
              + field().getLabel() + " : " + field().getValue());
  }

  public void resetConfig(ConfigField field) {
      _textBox.setText(((ConfigFile)field).getValue());
  }

  private JTextField _textBox;
}
