package torrivex.view;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

/** Container information contains the view and the panel into which a renderer adds its
 * widgets.
 */
class ContainerInformation
{
  /** Create new container information. */
  ContainerInformation(View view, JPanel panel)
  {
    _view = view;
    _panel = panel;
  }

  /** Containing view   */
  public View getView() { return _view; }
  /** The panel in the view   */
  public JPanel getPanel() { return _panel; }
  /** The layout of the panel.   */
  public GridBagLayout getLayout() { return (GridBagLayout)_panel.getLayout(); }
  
  /** view that contains the panel.   */
  private View _view;
  /** Panel of view that we're drawing into.   */
  private JPanel _panel;
}
