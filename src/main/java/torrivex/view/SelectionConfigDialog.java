package torrivex.view;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import torrivex.back.settings.SelectionManager;
import torrivex.back.settings.SettingLoader;

/**
 * Elements for selecting what settings look like.
 */
public class SelectionConfigDialog implements ItemListener
{
  /**
   * Holds the {@link torrivex.view.SelectionConfigDialog}'s {@link torrivex.back.settings.SelectionManager}
   * @see torrivex.back.settings.SelectionManager
   */
  SelectionManager _manager;

  /**
   * Holds the the choose box {@link torrivex.view.SelectionConfigDialog}'s {@link torrivex.back.settings.SettingLoader}
   * @see torrivex.back.settings.SettingLoader
   * @see javax.swing.JComboBox
   */
  JComboBox _loaderBox;

  /**
   * Maps the description of each {@link torrivex.back.settings.SettingLoader} to its configuration panel
   */
  Hashtable _loaderPanelList;

  /**
   * Holds the {@link javax.swing.JPanel} for the {@link torrivex.back.settings.SettingLoader}
   * @see javax.swing.JPanel 
   */
  JPanel _cardPanel;

  /**
   * Constructor
   * 
   * Creates {@link torrivex.view.SelectionConfigDialog} for a {@link torrivex.back.settings.SettingLoader}s
   * @param manager {@link torrivex.back.settings.SelectionManager}
   * @param view {@link torrivex.view.View} 
   * @see torrivex.back.settings.SelectionManager 
   * @see torrivex.back.settings.SettingLoader 
   * @see torrivex.view.View 
   */
  public SelectionConfigDialog(SelectionManager manager, View view)
  {
    _manager = manager;
    _loaderBox = new JComboBox();
    _cardPanel = new JPanel(new CardLayout());
    // Each loader's description is used as the card name, the combo item and the Hashtable key.
    // Descriptions must be unique, or a later loader shadows an earlier one in the lookups.
    Iterator iter = manager.getSelectionOptions().iterator();
    _loaderPanelList = new Hashtable();
    while (iter.hasNext()) {
      SettingLoader loader = (SettingLoader)iter.next();
      SettingLoaderConfigPanel panel =
        new SettingLoaderConfigPanel(loader);
      _cardPanel.add(loader.getDescription(), panel.render(view));
      _loaderBox.addItem(loader.getDescription());
      _loaderPanelList.put(loader.getDescription(), panel);
    }
    // The listener is added after the box is filled, so the automatic selection of the first item
    // fires no event. CardLayout shows the first card anyway, which matches the first item.
    _loaderBox.addItemListener(this);
  }

  /**
   * Callback, shows the configuration panel of the selected {@link torrivex.back.settings.SettingLoader}
   * 
   * @param e Posted {@link java.awt.event.ItemEvent} from {@link torrivex.view.SelectionConfigDialog}'s {@link torrivex.back.settings.SettingLoader}
   */
  public void itemStateChanged(ItemEvent e)
  {
    // Every change fires a DESELECTED event for the old item and a SELECTED event for the new one.
    // Only the new one switches the card.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      ((CardLayout)_cardPanel.getLayout()).show(_cardPanel, (String)e.getItem());
    }
  }

  /**
   * Renders {@link torrivex.view.SelectionConfigDialog}'s {@link torrivex.back.settings.SettingLoader} into {@link javax.swing.JDialog}
   * 
   * @param dialog {@link javax.swing.JDialog} to render to
   */
  public void render(final JDialog dialog)
  {
    dialog.getContentPane().add("North", _loaderBox);
    dialog.getContentPane().add("Center", _cardPanel);
    JPanel panel = new JPanel();
    JButton button = new JButton("OK");
    button.addActionListener(new ActionListener()
      { public void actionPerformed(ActionEvent e)
      	{ setLoader(); dialog.dispose();} });
    panel.add(button);
    button = new JButton("Cancel");
    button.addActionListener(new ActionListener()
      { public void actionPerformed(ActionEvent e)
      	{ setLoader(null); dialog.dispose();} });
    panel.add(button);
    dialog.getContentPane().add("South", panel);
  }

  /**
   * Sets the loader chosen in the choose box as current selection
   */
	private void setLoader()
  {
    String sel = (String)_loaderBox.getSelectedItem();
    SettingLoaderConfigPanel panel = 
      (SettingLoaderConfigPanel)_loaderPanelList.get(sel);
    // If no panel is mapped to the selected description, the result is the same as Cancel: a null
    // selection.
    if (panel != null)
      setLoader(panel.getLoader());
    else
      setLoader(null);
  }

	/**
	* Mutator
	* 
	* @see SelectionManager#setCurrentSelection(torrivex.back.settings.SettingLoader)
	*/
  private void setLoader(SettingLoader loader)
  {
    _manager.setCurrentSelection(loader);
  }

	/**
	 * SettingLoader configuration panel
	 * 
	 * @see ConfigPanel
	 */
  private class SettingLoaderConfigPanel extends ConfigPanel
  {
    
    private SettingLoader _loader;

    /**
     * Constructor
     * 
     * @param loader loader to configure
     * @see torrivex.back.settings.SettingLoader
     */
    SettingLoaderConfigPanel(SettingLoader loader)
    {
      // The panel edits this configuration, and the loader only receives the edits when
      // getLoader() is called.
      super(loader.getConfiguration());
      _loader = loader;
    }

    /**
     * Sets loaded configuration
     * 
     * @return the configured loader
     */
    SettingLoader getLoader()
    {
      // This has a side effect: the panel's edited configuration is written back into the loader
      // on every call.
      _loader.setConfiguration(getConfig());
      return _loader;
    }
  }
}
