package torrivex.back.settings;

import torrivex.ctrl.Controller;

/**
 * Just like a normal setting element, except that it contains some text.
 * Subclasses just provide an appropriate <code>getDescription</code>
 * and a constructor.
 */
public abstract class SettingTextElement extends SettingElement {
  protected String  _text = "";

  public SettingTextElement() {
    this("");
  } 
  
  protected SettingTextElement(String name) {
    super(name);
  }
  
  /**
   * @return the Text associated with this object.
   */
  public String getText() { return _text; }

  /**
   * @param text The text associated with this object.
   */
  public void setText(String text) { _text=text; }

  /**
   * Fields go in a fixed order that setConfiguration reads back by index: label 0, name 1, text 2.
   * Subclasses may only append fields after these.
   */
  protected SettingConfigurator getConfiguration() {

      SettingConfigurator conf = new SettingConfigurator();

      conf.addField( new ConfigLabel(getDescription()) );
      conf.addField( new ConfigTextBox("Name", 25).setValue(getName()) );
      conf.addField( new ConfigTextArea("Text", 4, 40).setValue(getText()) );

      return conf;
  }

  /**
   * Reads name and text at indexes 1 and 2, so it expects a configurator built by
   * getConfiguration; any other layout gives a ClassCastException.
   */
  protected void setConfiguration(SettingConfigurator config) {

    ConfigField[] conf = config.getConfigFields();

    setName( ((ConfigText) conf[1]).getValue() );
    setText( ((ConfigText) conf[2]).getValue() );

    Controller.debug(9, "set text: " + _text);
  }

  /**
   * @return a description about what this element is and why
   *         it is good.
   */
  protected abstract String getDescription();
}
