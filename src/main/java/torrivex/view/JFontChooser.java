/*
 * Lets the user pick a font family, size and bold flag in a modal dialog and returns the result as
 * a Font. showDialog builds a chooser whose constructor loads the three controls from the initial
 * font and registers the chooser as their listener, so each change runs showSample and redraws the
 * sample area in the font current() reads from the controls. OK stores current() in _chosen before
 * disposing the dialog; Cancel only disposes. Since the dialog is modal, setVisible returns only
 * after it closes, and only then is _chosen read.
 */
package torrivex.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A modal dialog to choose a font by family, size and bold, showing a sample
 * text in the chosen font.
 */
class JFontChooser implements ActionListener, ChangeListener
{
    private JComboBox _family;
    private JSpinner _size;
    private JCheckBox _bold;
    private JTextArea _sample;
    /**
     * Stays null unless OK is pressed, which is how showDialog tells a cancelled or closed dialog
     * from a choice.
     */
    private JFont _chosen = null;

    private JFontChooser(Font initial, String sample)
    {
        _family = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        // Set before the listeners are added, so this selection fires no showSample while _sample
        // is still unset.
        _family.setSelectedItem(initial.getFamily());
        // Sizes range from 1 to 400 in steps of 1; the model rejects an initial size outside that
        // range.
        _size = new JSpinner(new SpinnerNumberModel(initial.getSize(), 1, 400, 1));
        _bold = new JCheckBox("Bold", initial.isBold());
        _sample = new JTextArea(sample);
        _sample.setEditable(false);
        _family.addActionListener(this);
        _size.addChangeListener(this);
        _bold.addActionListener(this);
        showSample();
    }

    /**
     * Lets the user choose a font, starting from initial.
     * @return the chosen font, or null when the dialog is cancelled or closed
     */
    public static Font showDialog(Component parent, String title, String sample, Font initial)
    {
        final JFontChooser chooser = new JFontChooser(initial, sample);
        final JDialog dialog = new JDialog(JOptionPane.getFrameForComponent(parent), title, true);
        JPanel choice = new JPanel();
        choice.add(chooser._family);
        choice.add(chooser._size);
        choice.add(chooser._bold);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                chooser._chosen = chooser.current();
                dialog.dispose();
            }
        });
        buttons.add(ok);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });
        buttons.add(cancel);
        dialog.getContentPane().add(choice, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(chooser._sample), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        // The font is rebuilt from family, size and bold only, so an italic style on the initial
        // font is not kept.
        return chooser._chosen == null ? null : toFont(chooser._chosen);
    }

    private JFont current()
    {
        return new JFont((String)_family.getSelectedItem(), ((Integer)_size.getValue()).intValue(), _bold.isSelected());
    }

    private static Font toFont(JFont font)
    {
        // For example family Serif, bold set and size 14 give new Font("Serif", Font.BOLD, 14).
        return new Font(font.getFamily(), font.getBold() ? Font.BOLD : Font.PLAIN, font.getSize());
    }

    private void showSample()
    {
        _sample.setFont(toFont(current()));
    }

    public void actionPerformed(ActionEvent e)
    {
        showSample();
    }

    public void stateChanged(ChangeEvent e)
    {
        showSample();
    }
}
