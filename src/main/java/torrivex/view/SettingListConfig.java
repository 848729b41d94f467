package torrivex.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import torrivex.back.settings.SettingConfigurator;
import torrivex.back.settings.SettingElement;
import torrivex.back.settings.SettingList;

/**
 *	 Displays configuration for a {@link torrivex.back.settings.SettingList}.
 */
public class SettingListConfig 
{
  private JSplitPane _panel;

  /**
	 * Panel 
	 * 
	 * @see torrivex.view.SettingListConfig.ElementListPanel
	 * @see torrivex.view.SettingListConfig.ElementConfigPanel
	 */
  private ElementListPanel _listPanel;
  private ElementConfigPanel _configPanel;
  private View _view;				/* Current view */
  private SettingList _settingList;

	/**
	 *	Constructor.
	 * 
	 * @param list 	list to configure
	 * @param view 	current view
	 */
  public SettingListConfig(SettingList list, View view)
  {
		_view = view;
    _settingList = list;
    _listPanel = new ElementListPanel();
    JScrollPane listScrollPane = new JScrollPane(_listPanel.render());
    _configPanel = new ElementConfigPanel();
    JScrollPane configScrollPane = new JScrollPane(_configPanel.render());
    _panel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
      listScrollPane, configScrollPane);
    // The divider starts 120 pixels from the left edge, which gives the list that width.
    _panel.setDividerLocation(120);
  }

	/**
	 * @return the split pane
	 */
  public JComponent render()
  {
    return _panel;
  }

	/**
	 * <br> Contains the JComponent List. Lock mechanism 
	 * to prevent re-entrant handling of selection changes.
	 *
	 */
  private class ElementListPanel implements ListSelectionListener
  {
  	private JList _listView;
  	/**
  	 * This lock blocks re-entry when a selection made in code fires valueChanged again.
  	 */
  	private boolean _lock;

		/**
		 * Constructor - create a new JList with all the values
		 */
    public ElementListPanel()
    {
			_lock = false;
      _listView = new JList(_settingList);
      _listView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _listView.addListSelectionListener(this);
    }

		/**
		 * Saves the element being edited and shows the selected one.
		 *
		 * @param evt selection event
		 */
    public void valueChanged(ListSelectionEvent evt)
    {
      // Saving must come before showing, because saveElement stores the panel under _current.
      // Showing first would switch _current and file the old edits under the new element's name.
      if (_lock) return;
      _lock = true;
      try {
		    // Save the element we were working on.
			  _configPanel.saveElement();
			  // Find the selected element
		    Object sel = _listView.getSelectedValue();
   			// Show the element inside the panel
			  if (sel != null) _configPanel.showElement(sel.toString());
      } finally {
        // The lock is released even if save or show throws, so later selections are still handled.
        _lock = false;
      }
    }

		/**
     * @return the list view
		 */
    public JComponent render() 
    {
      return _listView;
    }

		/**
		 * Select item in panel - if unlocked.
		 *
		 * @param item item to select
		 */
    public void setSelection(Object item)
    {
		  // While the list lock is held, that is during valueChanged, the selection is left where
		  // the user put it.
		  if (!_lock) _listView.setSelectedValue(item, true);
    }

		/**
		 * Accessor
		 * 
		 * @return the list view
		 */
    public JList getListView() 
    {
      return _listView; // No checking ...
    }

		/**
		 * Removes listener
		 */
    public void removeListener()
    {
			_listView.removeListSelectionListener(this);
    }
  }

	/**
	 * Creates the buttons and window for the ElementList
	 * 
	 * @see ConfigPanel
	 */
  private class ElementConfigPanel
  {
    private ConfigPanel _configPanel;
    private String _current;
    private JPanel _panel;
    private boolean _lock;

		/**
		 * Creates a panel with the config of the first element.
     * If the list is empty, the config for an empty name is used.
		 */
    public ElementConfigPanel()
    {
			_lock = false;
      _panel = new JPanel(new BorderLayout());
			// With an empty list the panel starts on the empty name.
			if (_settingList.getSize() == 0) {
			  _current = "";
			} else {
			  _current
			    = (((SettingElement)_settingList.getElementAt(0)).getName());
			}
			_configPanel
			  = new ConfigPanel(_settingList.getConfiguration(_current));
      _panel.add("Center", _configPanel.render(_view));
      _panel.add("South", makeButtonPanel());
    }

		/**
		 * @return the config panel
		 */
    public JComponent render()
    {
      return _panel;
    }

		/**
		 * Creates the 4 buttons (New, Apply, Remove, Close)
		 * 
		 * @return panel holding the buttons
		 */
    private JComponent makeButtonPanel()
    {
      JPanel panel = new JPanel();
      JButton button;
      
      // ---------- New --------- (Create a new element, outside the list -
      //                           It can be put in the list using "Apply").
      button = new JButton("New");
      button.setMnemonic(KeyEvent.VK_N);
      button.setToolTipText("Create new element");
      button.addActionListener(new ActionListener()
			  { public void actionPerformed(ActionEvent e)
	          { addElement(); }});
      panel.add(button);
      // ---------- Apply -------- (Put element into list).
      button = new JButton("Apply");
      button.setMnemonic(KeyEvent.VK_A);
      button.setToolTipText("Save selected element");
      button.addActionListener(new ActionListener() 
	      { public void actionPerformed(ActionEvent e)
          { saveElement(); }});
      panel.add(button);
      // ---------- Remove -------
      button = new JButton("Remove");
      button.setMnemonic(KeyEvent.VK_R);
      button.setToolTipText("Remove selected element");
      button.addActionListener(new ActionListener()
	      { public void actionPerformed(ActionEvent e)
          { removeElement(); }});
      panel.add(button);
      // ---------- Close --------
      button = new JButton("Close");
      button.setToolTipText("Apply settings and close");
      button.setMnemonic(KeyEvent.VK_C);
      button.addActionListener(new ActionListener()
	      { public void actionPerformed(ActionEvent e)
          { closeDialog(); }});
      panel.add(button);
      return panel;
    }

		/**
		 * Closes the Window
		 */
    private void closeDialog()
    {
      // Close applies the shown element before the dialog goes away.
      saveElement();
      // Same parent walk as elsewhere: the first JDialog ancestor is disposed.
      Component c = _panel;
      while (true) {
        try {
          JDialog dlg = (JDialog)c.getParent();
          dlg.dispose();
          break;
        } catch (ClassCastException x) { }
        c = c.getParent();
      }
      // The listener is detached so that list changes after closing no longer reach this panel.
      _listPanel.removeListener();
    }

		/**
     * Display a chosen element.
     * 
		 * @param elem Name of configuration.
		 */
    public void showElement(String elem)
    {
      // Ignored while saveElement holds the lock, so the selection change it causes does not
      // replace the panel contents.
      if (_lock) return;
      SettingConfigurator config = _settingList.getConfiguration(elem);
      if (config != null) {
        _configPanel.resetConfig(config);
        _current = elem;
      } else {
        // For an unknown name, both the panel and _current stay unchanged.
        _view.showWarning("Element " + elem + " not found");
      }
    }

		/**
     * Save the shown element in the setting list and select it.
		 */
    public void saveElement()
    {
      if (_lock) return;
      // setSelection below fires valueChanged. The lock makes the nested saveElement and
      // showElement calls return at once.
      _lock = true;
      SettingElement elem = _settingList.setConfiguration(
        _current, _configPanel.getConfig());
      // _current follows the name of the returned element, not the key it was saved under.
      _current = elem.getName();
      _listPanel.setSelection(elem);
      _lock = false;
    }

		/**
     * Remove chosen element and show default values.
     * Note: if element is not found, a Warning is issued.
		 */
    private void removeElement()
    {
			// The name and row are read before addElement(), because addElement() can reset
			// _current to the empty name.
			String elem = _current;
			int index = _listPanel.getListView().getSelectedIndex();
			addElement();
      if (_settingList.removeElement(elem) == null) {
				_view.showWarning("Element " + elem + " not found");
			} else {
			  // Selects the row above the removed one, clamped to 0. Removing row 3 selects row 2,
			  // and removing row 0 selects the new row 0. With no selection, -1 becomes 0.
			  index--;
				if (index < 0) index = 0;
				if (_settingList.getSize() > 0) {
				  _listPanel.getListView().setSelectedIndex(index);
				}
			}
    }

		/**
     * Displays default values.
		 */
    private void addElement()
    {
			showElement("");
    }
  }
} // SettingListConfig
