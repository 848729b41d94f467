/*
 * Edits a colour setting with an embedded colour chooser titled by the field's label. Each change
 * in the chooser's selection is written to the field at once through stateChanged, so set() has
 * nothing left to do.
 */
package torrivex.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torrivex.back.settings.ConfigColor;
import torrivex.back.settings.ConfigField;

/** A renderer for ConfigColor. */
public class ConfigColorRenderer extends ConfigFieldRenderer
implements ChangeListener {
    public ConfigColorRenderer(ConfigColor field) {
        super(field);
    }
    
    private ConfigColor field() { return (ConfigColor) _field; }
    
    protected void render(JPanel panel, GridBagLayout gridbag) {
        GridBagConstraints c = new GridBagConstraints();
        c.ipadx = 5;
        c.ipady = 2;
        c.gridwidth = GridBagConstraints.REMAINDER;
        
        _chooser = new JColorChooser();
        // A field with no colour yet leaves the chooser at its own default colour instead of
        // passing it null.
        if( field().getColor() != null )
            _chooser.setColor( field().getColor() );
        _chooser.setBorder(BorderFactory.createTitledBorder(field().getLabel()));
        _chooser.getSelectionModel().addChangeListener(this);
        gridbag.setConstraints(_chooser, c);
        panel.add(_chooser);
    }
    
    public void set() { }
    
    public void resetConfig(ConfigField field) {
        // When the colour differs, the chooser's selection model fires a change, so stateChanged
        // also copies it into this renderer's own field.
        _chooser.setColor(((ConfigColor)field).getColor());
    }

    public void stateChanged(ChangeEvent e) {
        field().setColor(_chooser.getColor());
    }
    
    private JColorChooser _chooser;
}
