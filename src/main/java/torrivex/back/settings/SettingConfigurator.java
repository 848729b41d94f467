package torrivex.back.settings;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The configurator is a form, used to configure a setting element.
 */
public class SettingConfigurator {

	/**
	 * The order of addField is the index order of getConfigFields. Callers read fields by index.
	 */
	private LinkedList _fields;

	/**
	 * Creates a new instance of SettingConfigurator.
	 */
	public SettingConfigurator() {
		_fields = new LinkedList();
	}

	/**
	 * Creates a new instance of SettingConfigurator with an already made set
	 * of config fields.
	 */
	public SettingConfigurator(ConfigField[] fields) {
		this();
		for(int i = 0; i < fields.length; i++)
			addField(fields[i]);
	}

	/**
	 * Gets an array of objects describing all the fields.
	 * Each ConfigField must be managed and sorted out by the client.
	 *
	 * @return an array of ConfigField
	 */
	public ConfigField[] getConfigFields() {
		// A new array on each call, so reordering it does not change the form, though the fields
		// themselves are shared.
		ConfigField[] ret = new ConfigField[_fields.size()];
		Iterator iter = _fields.listIterator(0);
		int i = 0;
		while(iter.hasNext())
			ret[i++] = (ConfigField)iter.next();
		return ret;
	}

	/**
	 * Adds a ConfigField to this config.
	 *
	 * @param	field the new field to add
	 * @return	this
	 */
	public SettingConfigurator addField(ConfigField field) {
		_fields.add(field);
		return this;
	}

}
