package torrivex.view;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import torrivex.back.settings.ConfigField;
import torrivex.back.settings.SettingConfigurator;

/** A panel for editing configs.  The contents are displayed, and
 * data may be retrieved.
 */
public class ConfigPanel {
    /** Create a new instance. */
    public ConfigPanel(SettingConfigurator config) {
        _config = config;
    }

    /** Render the configuration provided into the new panel. */
    public JPanel render(View view) {
        // Must be a GridBagLayout, because the renderers cast the panel's layout to it.
        JPanel panel = new JPanel(new GridBagLayout ());
        panel.setBorder(BorderFactory.createEmptyBorder(6,8,5,8));

        ConfigField[] fields = _config.getConfigFields();
        // Renderers are kept in the same order as the fields, because resetConfig pairs them by
        // index.
        _fieldRenderers = new ConfigFieldRenderer[fields.length];
        for( int i = 0; i < fields.length; i++ ) {
            _fieldRenderers[i] = ConfigFieldRenderer.createRenderer(fields[i]);
            _fieldRenderers[i].render(new ContainerInformation(view,panel));
        }

        return panel;
    }

    /** Get the config that this pane modifies, updated with whatever has been
     * entered.*/
    public SettingConfigurator getConfig() {
        // store the entered values
        for(int i=0; i<_fieldRenderers.length; ++i)
            _fieldRenderers[i].set();

        return _config;
    }

    /** Set the config to this config - update all values accordingly.   */
    public void resetConfig(SettingConfigurator config) {
        // Does nothing before render(). After that, the new config must list the same number of
        // fields, of matching types and in the same order.
        if( _fieldRenderers != null ) {
            ConfigField[] fields = config.getConfigFields();

            for(int i=0; i<_fieldRenderers.length; ++i)
                _fieldRenderers[i].resetConfig(fields[i]);
        }
    }
  
    /** The config modified by this panel. */
    private SettingConfigurator _config;

    /** The renderers, null until render() has been invoked. */
    private ConfigFieldRenderer[] _fieldRenderers = null;

}
