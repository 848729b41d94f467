package torrivex.view;

import java.awt.GridBagLayout;
import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

import torrivex.back.settings.ConfigField;

/** The renderer for a ConfigField.  Subclasses implement a render(JPanel) operation to
 * actually show the contents (if necesssary), and a set() command to retrieve the newly entered
 * values.
 *
 */
public abstract class ConfigFieldRenderer extends DialogItem {

    /** Create a new renderer for a specific field.   */
    public ConfigFieldRenderer(ConfigField field) {
        _field = field;
    }

    /**
     * Subclasses override the two-argument form; the panel must use a GridBagLayout or the cast in
     * getLayout fails.
     */
    protected void render(ContainerInformation cont) {
        render(cont.getPanel(), cont.getLayout());
    }

    /**
     * Render the configuration provided in the panel into the given view.
     *
     * @param panel panel to render into
     * @param gridbag the layout used (faster to provide this than call
     * panel.getLayout())
     */
    protected void render(JPanel panel, GridBagLayout gridbag) {
        // Reached only by a subclass that overrides neither render form.
        throw new RuntimeException("No render method for "
                + getClass().toString());
    }
    
    /** Retrieve and set the value rendered by this renderer.   */
    public abstract void set();

    public abstract void resetConfig(ConfigField newField);
    
    /** Create a renderer for the field, using the first registered renderer
     * with a constructor taking the field's class. */
    public static ConfigFieldRenderer createRenderer(ConfigField field) {
        // Renderers are tried in the order they were registered, and the first one whose
        // constructor matches wins.
        Iterator iter = _renderers.iterator();
        Class[] params = new Class[1];
        // getConstructor needs an exact parameter type, so a subclass of a field class will not
        // match a constructor declared for its parent class.
        params[0] = field.getClass();

        while (iter.hasNext()) {
            try {
                Constructor c = ((Class) iter.next()).getConstructor(params);
                return (ConfigFieldRenderer) c.newInstance(field);
            }
            catch (NoSuchMethodException e) { }
            catch (Exception e) { throw new RuntimeException(e); }
        }

        // Reached when the list is empty or no renderer has a constructor for the field's exact
        // class.
        throw new RuntimeException("No renderer for class "
                + field.getClass().toString());
    }
  
    protected ConfigField _field;  //given ConfigField.
  
    // list of the default renderers.
    private static LinkedList _renderers = new LinkedList();

    /**
     * Only the type is checked here; a class without a suitable public constructor is simply
     * skipped when renderers are created.
     */
    public static void addRenderer(Class renderer) {
        if( !ConfigFieldRenderer.class.isAssignableFrom( renderer ) )
            throw new RuntimeException( "Class "+renderer.toString()+
                    " is not a subclass of ConfigFieldRenderer" );
        _renderers.add( renderer );
    }

    static {
        addRenderer(ConfigTextAreaRenderer.class);
        addRenderer(ConfigTextBoxRenderer.class);
        addRenderer(ConfigFileRenderer.class);
        addRenderer(ConfigKeyRenderer.class);
        addRenderer(ConfigColorRenderer.class);
        addRenderer(ConfigLabelRenderer.class);
        addRenderer(ConfigPasswordRenderer.class);
        addRenderer(ConfigBoolRenderer.class);
    }
}
