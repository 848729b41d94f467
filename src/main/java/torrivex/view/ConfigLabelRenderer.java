/*
 * Shows a read-only text setting as a wrapped label across a full grid row; it has no input, so
 * set and resetConfig do nothing.
 */
package torrivex.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import torrivex.back.settings.ConfigField;
import torrivex.back.settings.ConfigLabel;

/** A renderer for ConfigLabel. */
public class ConfigLabelRenderer extends ConfigFieldRenderer {
  public ConfigLabelRenderer(ConfigLabel field) {
    super(field);
  }

  protected void render(JPanel panel, GridBagLayout gridbag) {
    // An empty label adds no component at all, so it takes no row in the panel.
    if( _field.getLabel().equals("") ) return;

    GridBagConstraints c = new GridBagConstraints();

    WrappedLabel label = new WrappedLabel(_field.getLabel());
    c.fill = GridBagConstraints.HORIZONTAL;
    c.ipadx = 5;
    c.ipady = 2;
    c.anchor = GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(label, c);
    panel.add(label);
  }

  public void set() { }

  public void resetConfig(ConfigField field) { }
    
  /** Allows multi-line labels by turning line breaks into HTML breaks. */
  private class WrappedLabel extends JLabel {
    WrappedLabel(String text) {
      // Text with a newline becomes HTML with each newline replaced by a br tag, so "a\nb" becomes
      // "<html>a<br>b"; other text is shown plain.
      if( text.indexOf('\n') != -1 )
        setText("<html>"+text.replaceAll("\n","<br>"));
      else
        setText(text);
    }
  }
}
