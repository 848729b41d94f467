package torrivex.back.settings;

import torrivex.back.MenuCommand;
import torrivex.back.MenuList;
import torrivex.back.Session;
import torrivex.back.Singleton;
import torrivex.back.plugins.Plugin;
import torrivex.view.View;

/**
 * A general settings list. It should hold general miscelaneous settings
 * which don't exactly belong anywhere else. It is made of named options, ie
 * key-value pairs
 */
public class OptionList extends SettingList implements Plugin {

	private Session _session;

	public OptionList() {
		super("options");

		// default options
		addElement(new OptionElement("Server"));
		setValue("bell", Boolean.FALSE);
		setValue("localEcho", Boolean.FALSE);
		setValue("repeatLast", Boolean.FALSE);
		setValue("sound", Boolean.TRUE);
		setValue("collapsedOutput", Boolean.FALSE);
		setValue("numpadBindings", Boolean.TRUE);
		// Integer options are cast back to Integer when read, so a value of another type throws
		// ClassCastException.
		setValue("chatHeight", new Integer(8));
		setValue("sendRate", new Integer(40));
	}

	/**
	 * Copies only sound, repeatLast, collapsedOutput, numpadBindings and chatHeight. bell,
	 * localEcho and sendRate are left as stored.
	 */
	public void synchronizeFromSingleton() {
		setValue("sound", new Boolean(Singleton.getInstance().isSoundOn()));
		setValue("repeatLast", new Boolean(Singleton.getInstance().isRepeatLast()));
		setValue("collapsedOutput", new Boolean(Singleton.getInstance().isCollapsedOutput()));
		setValue("numpadBindings", new Boolean(Singleton.getInstance().isNumpadBindingsOn()));
      try {
         setValue("chatHeight", new Integer(Singleton.getInstance().getChatHeight()));
      } catch(NumberFormatException e) {}
	}

	public void synchronizeToSingleton() {
		_session.getView().doNothing();
		// The casts need each key to hold a Boolean. A missing key gives null and a
		// NullPointerException.
		Singleton.getInstance().setSoundOn(((Boolean)getValue("sound")).booleanValue());
		Singleton.getInstance().setRepeatLast(((Boolean)getValue("repeatLast")).booleanValue());
		Singleton.getInstance().setCollapsedOutput(((Boolean)getValue("collapsedOutput")).booleanValue());
		Singleton.getInstance().setNumpadBindingsOn(((Boolean)getValue("numpadBindings")).booleanValue());
      try {
         Singleton.getInstance().setChatHeight(((Integer)getValue("chatHeight")).intValue());
      } catch(NumberFormatException e) {}
	}

	/**
	 * Add (or change, if it exists) an option. The given value has to be an object.
	 * If you want to store primitive type values, use their object wrappers.
	 *
	 * @param	key the key of the option.
	 * @param	value the value of the option
	 */
	public void setValue(String key, Object value) {
		SettingElement elem;

		// An existing element with this key is assumed to be an OptionElement.
		if((elem = getElement(key)) == null) {
			elem = new OptionElement(key);
			addElement(elem);
		}
		((OptionElement)elem).setValue(value);
	}

	/**
	 * Get the value of an option.
	 *
	 * @param	key the key of the option to get.
	 * @return	the value of the option. null if the option was not found.
	 */
	public Object getValue(String key) {
		SettingElement elem = getElement(key);

		if(elem == null)
			return null;
		else
			return ((OptionElement)elem).getValue();
	}

   public boolean isSimpleList() {
      return false;
   }

	/**
	 * Returns null because options are not created from a configurator, which isSimpleList
	 * returning false signals.
	 */
	public SettingElement createElement() {
		return null;
	}

	public void registerPlugin(Session ses) {
		// The list must be registered and _session set before applyOptions, which uses _session.
		ses.getSettingManager().getSettings().addSettingList(this);
		_session = ses;
		applyOptions();
		MenuList menus = ses.getCommandList().getMenuList();
		menus.addCommand(new MenuCommand("Tools", "Preferences", "General client preferences") {
			public void run(Session ses) {
				showOptionConfigDialog(ses.getView());
			}
		});
	}

	public void merge(SettingList other) {
		super.merge(other);
		// Merged values are pushed to the connection again.
		applyOptions();
	}

	/**
	 * Display a dialog to edit the general options.
	 */
	private void showOptionConfigDialog(View view) {
		SettingConfigurator options = new SettingConfigurator();
		options.addField(new ConfigBool("Local echo?").setValue(((Boolean)getValue("localEcho")).booleanValue()));
		// Shows the Singleton's current values rather than the stored options, except local echo.
		options.addField(new ConfigBool("Repeat last command?").setValue(Singleton.getInstance().isRepeatLast()));
		options.addField(new ConfigBool("Sound?").setValue(Singleton.getInstance().isSoundOn()));
		options.addField(new ConfigBool("Combine main and chat windows?").setValue(Singleton.getInstance().isCollapsedOutput()));
		options.addField(new ConfigBool("Enable numpad shortcuts?").setValue(Singleton.getInstance().isNumpadBindingsOn()));
		options.addField(new ConfigTextBox("Minimum chat panel height (lines)", 8).setValue(Integer.toString(Singleton.getInstance().getChatHeight())));

		if(_session.getView().fillConfigurator(options, "Project Tuna - Preferences")) {
			ConfigField[] res;

			// res indexes follow the addField order above.
			res = options.getConfigFields();
			setValue("localEcho", new Boolean(((ConfigBool)res[0]).getValue()));
			setValue("repeatLast", new Boolean(((ConfigBool)res[1]).getValue()));
			setValue("sound", new Boolean(((ConfigBool)res[2]).getValue()));
			setValue("collapsedOutput", new Boolean(((ConfigBool)res[3]).getValue()));
			setValue("numpadBindings", new Boolean(((ConfigBool)res[4]).getValue()));
         try {
            // A non-numeric height keeps the previous value.
            setValue("chatHeight", new Integer(((ConfigText)res[5]).getValue()));
         } catch (NumberFormatException e) {}
			synchronizeToSingleton();
			_session.getView().rigidifycolumn();
		}
	}

	private void applyOptions() {
		Object value;

		// sendRate is applied only while connected.
		if(_session.getConnection() != null) {
			if((value = getValue("sendRate")) != null)
				_session.getConnection().setSendRate(((Integer)value).intValue());
		}
		if(_session.getConnection() != null)
			_session.getView().rigidifycolumn();
	}

}
