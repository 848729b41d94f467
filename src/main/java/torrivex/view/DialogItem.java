package torrivex.view;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** A generic item in a dialog.
 *
 */
abstract class DialogItem {
    /** Builtin color for read-only items */
    protected static final Color RO_COLOR = new Color(76,96,132); //gray-blue
    
    /** Add the given component to the panel, with a label of the given
     * description. */
    protected void addLabelled(JPanel panel, String label, JComponent rendered) {
        // One constraints object is reused for both components; GridBagLayout copies constraints
        // when they are set, so changing it afterwards is harmless.
        GridBagConstraints c = new GridBagConstraints();
        GridBagLayout grid = (GridBagLayout)panel.getLayout();
        
        // create the label.
        if( label != null ) { 
            JLabel labelComp = new JLabel(label, SwingConstants.RIGHT);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 0;
            c.gridwidth = 1;
            grid.setConstraints(labelComp,c);
            panel.add(labelComp);
        }

        // set properties for the component, then add it.
        c.fill = GridBagConstraints.HORIZONTAL;
        // The label does not grow, so only the component takes up any extra width.
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(rendered,c);
        panel.add(rendered);

    }
}
