package torrivex.back.settings;

import java.io.Serializable;

/**
 * A SettingElement describes an entity in a setting list.
 */
public abstract class SettingElement implements Serializable {
	private String _name;

	public SettingElement() {
		// An empty name makes SettingList.addElement ignore the element.
		this("");
	}

	protected SettingElement(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
	
	/**
	 * Renaming does not re-sort a SettingList holding this element. SettingList.setConfiguration
	 * removes and re-adds it after a rename.
	 */
	public void setName(String name) {
		_name = name;
	}

	public String toString() {
		return getName();
	}

	/**
	 * Gets the config form for this list element. This element can be
	 * edited by the user directly. When edited, the setConfiguration
	 * will be called.
	 *
	 * @return always a SettingConfigurator, not null.
	 */
	protected SettingConfigurator getConfiguration() {
		SettingConfigurator conf = new SettingConfigurator();
		// setConfiguration reads index 0 as the name, so subclasses extending the form keep this
		// field first.
		conf.addField(new ConfigTextBox("Name", 25).setValue(_name));
		return conf;
	}

	/**
	 * Sets the config for this element, edited by the direct call to getConfiguration.
	 * When the element are removed, changed or added, this element should not take
	 * them into account, since it is done afterwards.
	 *
	 * @param	config the configurator configured by the user.
	 */
	protected void setConfiguration(SettingConfigurator config) {
		ConfigField[] fields = config.getConfigFields();
		setName(((ConfigText)fields[0]).getValue());
	}
}
