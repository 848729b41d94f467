/*
 * Records typed movement commands for the speedwalk list. Registering adds a Tools menu command
 * that stores the session and opens a recorder window. While recording, each input in which the
 * Speedwalker direction pattern finds a match is appended to the recorder's text.
 */
package torrivex.back.settings;

import torrivex.back.BeanException;
import torrivex.back.MenuCommand;
import torrivex.back.MenuList;
import torrivex.back.Session;
import torrivex.back.plugins.Plugin;
import torrivex.back.plugins.Speedwalker;
import torrivex.view.RecorderRenderer;

public class SpeedwalkRecorder extends Recorder implements Plugin {

  public SpeedwalkRecorder() {
    super(SpeedwalkList.class);
  }

  public void registerPlugin(Session ses) {
    MenuList menus = ses.getCommandList().getMenuList();

    final Recorder recorder = this;
    menus.addCommand(new MenuCommand("Tools", "Speedwalk Recorder", 
				     "Record dirs into your speedwalk list") 
    {
      public void run(Session ses) { 
	SpeedwalkRecorder.this._session = ses;
        new RecorderRenderer(ses.getView(), recorder, 
			 "Speedwalk Recorder", "Dirs"); 
      }
    });
  }

  public boolean processUserInput(Session ses, String input) 
    throws BeanException 
  {
    // Input is appended only while _text is non-null, and false is returned in every case, so the
    // input still goes on to other filters.
    if (_text != null && Speedwalker.dirPattern.matcher(input).find()) 
    {
      appendText(input);
    }

    return false;
  }
}
