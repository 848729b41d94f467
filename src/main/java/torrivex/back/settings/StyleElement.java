/*
 * Style setting with a text color and a font. Its configuration adds a color chooser after the
 * base fields, and the color is read back from those fields.
 */
package torrivex.back.settings;

import java.awt.Color;
import java.awt.Font;

/** Holds the style's fg color and font.
 */
public class StyleElement extends SettingElement {
  private Color _color;
  private Font _font = null; 

  public StyleElement() {
    super();
    _color = null;
  }

  protected SettingConfigurator getConfiguration() {
      SettingConfigurator conf = super.getConfiguration();

      conf.addField( new ConfigColor("Choose text color", _color) );

      return conf;
  }

  protected void setConfiguration(SettingConfigurator config) {
      super.setConfiguration(config);

      ConfigField[] conf = config.getConfigFields();
      // The color is read from index 1, so the base configuration must place exactly one field
      // before the color chooser.
      setColor( ((ConfigColor) conf[1]).getColor() );
  }
 
 public Color getColor() { return _color; }
 public void setColor(Color c) { _color=c; }

 public Font getFont() { return _font; }
 public void setFont(Font font) { _font=font; }
}
