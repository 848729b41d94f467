/*
 * Lists speedwalks and acts as a user-input filter. When the input names a speedwalk, that
 * element's directions are processed and the input counts as handled.
 */
package torrivex.back.settings;

import torrivex.back.BeanException;
import torrivex.back.Session;
import torrivex.back.UserInputFilter;
import torrivex.back.plugins.Plugin;

public class SpeedwalkList 
  extends SettingList 
  implements UserInputFilter, Plugin 
{
  
  public SpeedwalkList() {
    super("Speedwalks");
  }
 
  /**
   * Registering both adds the list to the session's settings and installs it as an input filter;
   * Settings.merge calls this for plugin lists the settings did not yet hold.
   */
  public void registerPlugin(Session ses) {
    ses.getSettingManager().getSettings().addSettingList(this);
    ses.addUserInputFilter(this); 
  }

  protected SettingElement createElement() {
    return new Speedwalk();
  }

  public boolean processUserInput(Session ses, String input) 
    throws BeanException
  {
    // findElement gives -1 when no speedwalk matches, and the input is then left for other
    // filters.
    int i = findElement(input, true);
    if (i==-1) return false;

    ((Speedwalk)_elements.get(i)).processUserInput(ses, input);

   return true;
  }

  public String getDescription() {
    return "A speedwalk is like an alias, but you can record them, " +
      "single-step,\n" +
      "or reverse them (with #rev + name)";
  }
}
