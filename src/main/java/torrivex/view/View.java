/*
 * Declares what a display offers the back end: showing SGR-styled text, echo, messages, warnings
 * and debug output; access to the session and terminal window; window actions such as titling,
 * clearing and closing; and exchange of settings through configurators and selection managers.
 */
package torrivex.view;

import torrivex.back.Session;
import torrivex.back.SgrString;
import torrivex.back.settings.SelectionManager;
import torrivex.back.settings.SettingConfigurator;
import torrivex.back.settings.Settings;

public interface View
{
   public void showText(SgrString text);
   public void showEcho(String text);
   public void showMessage(String text);
   public void showWarning(String text);
   public void showDebug(String text);
   public Session getSession();
   public void setDoEcho(boolean doEcho);
   public void setTitle(String title);
   public void rigidifycolumn();
   public void clearAllWins();
   public TermWin getTermWin();
   public void doNothing();   
   public void markPosition();
   public void close();
   
   public boolean fillConfigurator(SettingConfigurator config, String whichconfig);
   public void configSettings(Settings newsettings);
   public void configSelection(SelectionManager sel, String whichconfig);
}
