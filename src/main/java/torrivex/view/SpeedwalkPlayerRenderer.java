package torrivex.view;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import torrivex.back.Session;
import torrivex.back.settings.ConfigField;
import torrivex.back.settings.SpeedwalkPlayer;

/**
 * Renders the ConfigField SpeedwalkPlayer, with buttons
 * to send the dirs to the session.
 * 
 * @see ConfigFieldRenderer
 */
public class SpeedwalkPlayerRenderer extends ConfigFieldRenderer
	implements ActionListener
{
  private Session _session;
  private JTextField _ahead;
  private JTextField _back;

	/**
   * Constructor
   * 
   * @param config ConfigurationField Speedwalk Player
	 * @see torrivex.back.settings.SpeedwalkPlayer
	 */
  public SpeedwalkPlayerRenderer(SpeedwalkPlayer config)
  {
    super(config);
  }

	/**
	 * Accessor
	 * 
	 * @return the field as {@link torrivex.back.settings.SpeedwalkPlayer}
	 */
  private SpeedwalkPlayer field()
  {
    return (SpeedwalkPlayer)_field;
  }

	/**
	 * Renders Speedwalk Player
	 * 
	 * @param cont {@link torrivex.view.ContainerInformation} to render to
	 * @see   torrivex.view.ContainerInformation
   * @see   torrivex.view.SwingView#getSession()
	 */
  protected void render(ContainerInformation cont)
  {
    JPanel newPanel = new JPanel(new GridBagLayout());
    // render must run before any button action, refresh(), set() or resetConfig(), because
    // _session, _ahead and _back are only set here. It also requires a SwingView.
    _session = ((SwingView)cont.getView()).getSession();
    _ahead = new JTextField(20);
    // These fields are display only, and refresh() is the only thing that fills them.
    _ahead.setEditable(false);
    addLabelled(newPanel, "Ahead of you (to walk):", _ahead);
    _back = new JTextField(20);
    _back.setEditable(false);
    addLabelled(newPanel, "In back of you (already walked):", _back);
    addButtonPanel(new ContainerInformation(cont.getView(), newPanel));
    newPanel.setBorder(BorderFactory.createTitledBorder(
      "Use the speedwalk player to send the dirs"));
    addLabelled(cont.getPanel(), null, newPanel);
  }

	/**
	 * Refreshes remaining dirs displayed
	 */
  private void refresh()
  {
    _ahead.setText(field().getAhead());
    _back.setText(field().getBack());
  }

	/**
	 * Constructs button panel and adds {@link ActionListener} to the same.
	 * 
	 * @param cont container to add the button panel to
	 * @see javax.swing.JPanel
	 */
  private void addButtonPanel(ContainerInformation cont)
  {
    JPanel panel = new JPanel();
    // -------------------- [Walk] --------------
    JButton button = new JButton("Walk");
    button.setActionCommand("walk");
    button.setToolTipText("Speed walk the remaining dirs");
    button.addActionListener(this);
    panel.add(button);
    // -------------------- [Step] --------------
    button = new JButton("Step");
    button.setActionCommand("step");
    button.addActionListener(this);
    button.setToolTipText("Take a single step");
    panel.add(button);
    // -------------------- [Step back ] -----------
    button = new JButton("Step back");
    button.setActionCommand("back");
    button.addActionListener(this);
    button.setToolTipText("Take a step back");
    panel.add(button);
    // -------------------- [Reverse ] -----------
    button = new JButton("Reverse");
    button.setActionCommand("reverse");
    button.addActionListener(this);
    button.setToolTipText("Reverse directions");
    panel.add(button);
    addLabelled(cont.getPanel(), null, panel);
  }

  /**
   * Listener for the Buttons
   * 
   * @param e {@link java.awt.event.ActionEvent} from Buttons
   * @see java.awt.event.ActionEvent
   * @see java.awt.event.ActionListener
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals("walk")) {
      // The whole remaining path goes out as one input. getAhead() is read before forward()
      // changes the player.
      _session.processUserInputNoexcept(field().getAhead());
      field().forward();
    } else if (e.getActionCommand().equals("step")) {
      // step() and stepBack() each return a single direction char, which is sent as a
      // one-character input.
      _session.processUserInputNoexcept(
        new String(new char[] { field().step() }));
    } else if (e.getActionCommand().equals("back")) {
      _session.processUserInputNoexcept(
        new String(new char[] { field().stepBack() }));
    } else if (e.getActionCommand().equals("reverse")) {
      // Reverse sends nothing to the session and only changes the player.
      field().reverse();
    }
    // Both fields are redrawn after every command, so they match the player's new position.
    refresh();
  }  

  /**
   * Rewinds the player and refreshes the displayed dirs.
	 */
  public void set()
  {
    // set() puts the player back at its start before redrawing.
    field().rewind();
    refresh();
  }

  /**
   * Sets reference to current {@link torrivex.back.settings.SpeedwalkPlayer}
   * 
   * @see torrivex.view.ConfigFieldRenderer#_field
   */
  public void resetConfig(ConfigField field)
  {
    // No type check is done here. A field that is not a SpeedwalkPlayer fails with a
    // ClassCastException in refresh() through field().
    _field = field;
    refresh();
	}
}
