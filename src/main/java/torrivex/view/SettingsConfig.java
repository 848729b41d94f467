package torrivex.view;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import torrivex.back.settings.SettingList;
import torrivex.back.settings.Settings;

/**
 *	 Displays configuration for all {@link SettingList}s in a 
 *   {@link torrivex.back.settings.Settings} object. 
 * 
 * @see SettingListConfig
 */
public class SettingsConfig
{
  private JTabbedPane _pane;

	/**
	 * Constructor
	 * 
	 * @param settings 			   Received {@link Settings} object
	 * @param view 					   Ref. to current {@link View}
	 */
  public SettingsConfig(Settings settings, View view)
  {
    _pane = new JTabbedPane();
    Iterator iter = settings.getSettingLists().iterator();
    while (iter.hasNext()) {
      SettingList list = (SettingList)iter.next();
      // Only simple lists get a tab. Tabs are titled by list name and follow the order of
      // getSettingLists().
      if (list.isSimpleList()) 
			  _pane.addTab(list.getName(),
				  new SettingListConfig(list, view).render());
    }
  }

	/**
	 * @return the tabbed pane
	 */
  public JComponent render() 
  {
    return _pane;
  }
}
