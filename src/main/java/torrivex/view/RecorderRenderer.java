package torrivex.view;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import torrivex.back.settings.Recorder;

/**
 * Renders the ConfigField Recorder
 * 
 * @see torrivex.back.settings.Recorder
 * @see torrivex.view.DialogItem
 */
public class RecorderRenderer extends DialogItem implements ActionListener, Observer
{
  private JTextArea _dirs;
  private JTextField _name;
  private Recorder _recorder;
  private JLabel _statusLabel;
  private JButton _closeButton;
  private JButton _pauseButton;
  private JButton _recordButton;
  private JButton _stopButton;
  
  /**
   * Constructor
   * 	
   * @param view {@link View} where to open the dialog window
   * @param recorder {@link Recorder} to render
   * @param title title of the dialog window
   * @param textLabel label for the recorded text
   */
  public RecorderRenderer(View view, Recorder recorder, String title,
																			String textLabel)
	{
    // Only a SwingView can open the dialog, so any other View type fails with a ClassCastException
    // here.
    JDialog dlg = ((SwingView)view).openDialog(title);
    _recorder = recorder;
  	JPanel panel = new JPanel(new GridBagLayout());
  	// This must run before makeButtonPanel, because actionPerformed relies on _statusLabel and
  	// _name, which are created here.
  	render(new ContainerInformation(view, panel), textLabel);
    ((JComponent)dlg.getContentPane()).setBorder(
      BorderFactory.createEmptyBorder(10, 10, 10, 10));
    dlg.getContentPane().add("Center", panel);
    dlg.getContentPane().add("South", makeButtonPanel());
    dlg.pack();
    // Closing the window only pauses the recorder and never stops it, so nothing is saved under a
    // name; the closed dialog no longer follows the recorder. windowClosed fires after dispose(),
    // including the dispose done by the Close button.
    dlg.addWindowListener(
      new WindowAdapter() 
        { public void windowClosed(WindowEvent e)
            { _recorder.pause(); _recorder.deleteObserver(RecorderRenderer.this); }});
    dlg.show();
    // The observer is registered only after the dialog is shown, so recorder updates sent before
    // this point do not reach the text area.
    recorder.addObserver(this);
  }

	/**
	 * Renders the recorder
	 * @param cont {@link torrivex.view.ContainerInformation} to render on
	 * @param label label for the recorded text
	 */
  protected void render(ContainerInformation cont, String label)
  {  
    _name = new JTextField(20);
    _dirs = new JTextArea("", 4, 20);
    addLabelled(cont.getPanel(), null, new JLabel(
      "Type name to save " + label.toLowerCase() + " as, and use the buttons to do the recording."));
    addLabelled(cont.getPanel(), "Name: ", _name);
    JScrollPane pane = new JScrollPane(_dirs);
    GridBagConstraints c = new GridBagConstraints();
    JLabel boxLabel = new JLabel(label + ": ");
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = c.WEST;
    cont.getLayout().setConstraints(boxLabel, c);
    cont.getPanel().add(boxLabel);
    c.anchor = c.WEST;
    c.fill = c.BOTH;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    cont.getLayout().setConstraints(pane, c);
    cont.getPanel().add(pane);
    // Edits typed into the text area reach the recorder only when the area loses focus. Until
    // then, an update() call overwrites them.
    _dirs.addFocusListener(new FocusAdapter() 
    	{ public void focusLost(FocusEvent evt)
        { _recorder.setText(_dirs.getText()); }});
    // The status label spans the remaining width with weighty 0, so extra vertical space goes only
    // to the text area.
    _statusLabel = new JLabel("Stopped");
    c.weighty = 0;
    cont.getLayout().setConstraints(_statusLabel, c);
    _statusLabel.setForeground(RO_COLOR);
    cont.getPanel().add(_statusLabel);
  }

	/**
	 * Creates button panel and adds listener to the buttons.
	 * 
	 * @return panel holding the buttons
	 */
  private JPanel makeButtonPanel()
  {
    JPanel panel = new JPanel();
    _recordButton = new JButton("Record");
    _recordButton.setToolTipText("Start (or restart) recording");
    _recordButton.setActionCommand("record");
    _recordButton.addActionListener(this);
    panel.add(_recordButton);
    _stopButton = new JButton("Stop");
    _stopButton.setToolTipText("Stop and save recording");
    _stopButton.setActionCommand("stop");
    _stopButton.addActionListener(this);
    // Stop and Pause stay disabled until Record is pressed.
    _stopButton.setEnabled(false);
    panel.add(_stopButton);
    _pauseButton = new JButton();
    _pauseButton.setText("Pause/Resume");
    _pauseButton.setToolTipText("Temporarily pause the recording");
    _pauseButton.setActionCommand("pause");
    _pauseButton.addActionListener(this);
    _pauseButton.setEnabled(false);
    panel.add(_pauseButton);
    _closeButton = new JButton("Close");
    _closeButton.setToolTipText("Close recorder (without saving)");
    _closeButton.setActionCommand("close");
    _closeButton.addActionListener(this);
    panel.add(_closeButton);
    return panel;
  }

	/**
	 *  Callback for configField, refresh
	 */
  public void update(Observable recorder, Object arg)
  {
    // Each notification replaces the whole text with arg.toString(), so arg must not be null.
    _dirs.setText(arg.toString());
  }

	/**
	 * Listener for the buttons
	 * 
	 * @param e {@link ActionEvent} the user initiated
	 */
  public void actionPerformed(ActionEvent e)
  {
    // Every listener registered in this class is a JButton, so the cast holds.
    JButton button = (JButton)e.getSource();
    if (e.getActionCommand().equals("record")) {
      _recorder.record();
      _statusLabel.setText("Recording");
      _stopButton.setEnabled(true);
      _pauseButton.setEnabled(true);
      // A recording paused before this one left the button set to resume.
      _pauseButton.setActionCommand("pause");
      _pauseButton.setToolTipText("Temporarily pause the recording");
    } else if (e.getActionCommand().equals("stop")) {
      // With an empty name the recording keeps going and Stop and Pause stay enabled, so the user
      // can type a name and press Stop again.
      if (_name.getText().equals("")) {
        _statusLabel.setText("Recording - Please type a name first");
      } else {
      	_recorder.stop(_name.getText());
      	_statusLabel.setText("Stopped");
        _stopButton.setEnabled(false);
        _pauseButton.setEnabled(false);
      }
    } else if (e.getActionCommand().equals("pause")) {
      _recorder.pause();
      // One button serves as both Pause and Resume by swapping its own action command. Its text
      // stays "Pause/Resume".
      button.setActionCommand("resume");
    	_statusLabel.setText("Paused");
      button.setToolTipText("Resume paused recording");
    } else if (e.getActionCommand().equals("resume")) {
      _recorder.resume();
      button.setActionCommand("pause");
      _statusLabel.setText("Recording");
      button.setToolTipText("Temporarily pause the recording");
    } else if (e.getActionCommand().equals("close")) {
      // Walks up the parent chain until the first JDialog and disposes it. This assumes the button
      // sits inside a JDialog; otherwise getParent() eventually returns null.
      Component c = button;
      while (true) {
        try {
          JDialog dlg = (JDialog)c.getParent();
          dlg.dispose();
          return;
        } catch (ClassCastException x) { }
        c = c.getParent();
      }
    }
  }  
}
