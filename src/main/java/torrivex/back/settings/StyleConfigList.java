/*
 * Keeps one StyleElement per name in VTStyleDecoder.styleNames, plus the background color and the
 * saved window size and location. On registration it joins the session's settings, and only for a
 * Swing view does it remember the view and add a Tools menu command with key Y that opens the
 * style dialog. Merging takes the other list's elements and window values, then reapplies the
 * styles through a dialog when a view is already known.
 */
package torrivex.back.settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;

import torrivex.back.MenuCommand;
import torrivex.back.MenuList;
import torrivex.back.Session;
import torrivex.back.plugins.Plugin;
import torrivex.view.StyleConfigDialog;
import torrivex.view.SwingView;
import torrivex.view.VTStyleDecoder;

/** The list of all styles. Basically just a list (in factory method style) of
 *  the different styles and respective color for each.
 * */
public class StyleConfigList extends SettingList implements Plugin {

  private Color _bgColor;
  private Dimension _winSize = null;
  private Point _winLocation = null;
  private SwingView _view = null;

  public StyleConfigList() {
    super("style");
    resetStyles();
  }

  /**
   * Rebuilds the elements as one per style name with no color yet, sets a black background and
   * drops any stored window size and location.
   */
  public void resetStyles() {
    clear();

    for (int i=0; i<VTStyleDecoder.styleNames.length; ++i) {
      StyleElement elem = new StyleElement();
      elem.setName( VTStyleDecoder.styleNames[i]);
      addElement(elem);
    }    
    _bgColor = Color.BLACK;
    _winLocation = null;
    _winSize = null;
  }

  public boolean isSimpleList() { return false; }

  public Color getBgColor() { return _bgColor; }

  public void setBgColor(Color c) { _bgColor=c; }

  public void setColor(String styleName, Color c) {
  }

  protected SettingElement createElement() {
    return new StyleElement();
  }

  public void registerPlugin(Session ses) {
    ses.getSettingManager().getSettings().addSettingList(this);

    try {
    // For a non-Swing view the cast throws before the assignment and before the menu is added, so
    // _view stays null and merge later skips reapplying styles.
    _view = (SwingView) ses.getView();
    MenuList menus = ses.getCommandList().getMenuList();
    menus.addCommand(new MenuCommand("Tools", "Style", 
				     "Configure style (color and font)",
				     null, KeyEvent.VK_Y)
    {
      public void run(Session ses) { 
        showStyleConfigDialog(_view); 
      }
    });
    } catch (ClassCastException x) {
      // not a Swing view; no style menu.
    }
  }

  private void showStyleConfigDialog(SwingView view) {
    StyleConfigDialog dialog = new StyleConfigDialog(this, view);
    dialog.render( view.openDialog("Configure Styles") );
  }

  private void showBackgroundConfigDialog(SwingView view) {
  }
  
  public void merge(SettingList other) {
    super.merge(other);
    // The cast expects the other list to be a StyleConfigList; Settings.merge pairs lists by
    // class, so this holds when the call comes from there.
    _bgColor = ((StyleConfigList)other).getBgColor();
    _winLocation = ((StyleConfigList)other).getWinLocation();
    _winSize = ((StyleConfigList)other).getWinSize();

    // apply if we're already set up and running.
    if (_view != null) {
      StyleConfigDialog dialog = new StyleConfigDialog(this, _view);
      dialog.applyStyleList();
    }
  }

  public Dimension getWinSize() { return _winSize; }
  public Point getWinLocation() { return _winLocation; }

  public void setWinLocation(Point loc) { _winLocation=loc; }
  public void setWinSize(Dimension size) { _winSize=size; }
}
