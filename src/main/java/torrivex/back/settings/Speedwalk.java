/*
 * Holds one named speedwalk whose text is a compressed direction string. Setting text strips
 * newlines before compressing. When matched, a one-character text is sent straight to the session,
 * and a longer one is handed to a new Speedwalker.
 */
package torrivex.back.settings;

import torrivex.back.BeanException;
import torrivex.back.Session;
import torrivex.back.plugins.Speedwalker;

public class Speedwalk extends SettingTextElement {
 
  public Speedwalk() {
    super();
  }

  boolean processUserInput(Session ses, String input) 
  	throws BeanException 
  {
    if (_text.length()==1) { // just send text.
      ses.processUserInput(_text);
      return true;
    }

    return new Speedwalker().processUserInput(ses, _text);
  }

  protected SettingConfigurator getConfiguration() {
    
    SettingConfigurator conf = super.getConfiguration();

    conf.addField( new SpeedwalkPlayer(this) );

    return conf;
  }

  /**
   * Newlines from the multi-line config text area are removed first, so the stored text is a
   * single compressed line.
   */
  public void setText(String dirs) {
    super.setText(Speedwalker.compressDirs(dirs.replaceAll("\n", "")));
  }
 
  public String getDescription() {
    return "Type in the name of the speedwalk, and the dirs to be sent\n" +
      "to the mud when you type this.\n" +
      "Use a syntax like: 3n2w for 3 north and 2 west, etc.";
  }
}
