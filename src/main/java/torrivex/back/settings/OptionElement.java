package torrivex.back.settings;

/**
 * An option element is a key-value pair. it has a name, and an Object value.
 */
public class OptionElement extends SettingElement {
	/**
	 * Null until setValue is called. The "Server" option in OptionList keeps this null.
	 */
	private Object _value = null;

	/**
	 * Create a named option.
	 *
	 * @param	name the unique key of the option.
	 */
	public OptionElement(String name) {
		super(name);
	}

	/**
	 * Get the value of this option.
	 *
	 * @return	the value.
	 */
	public Object getValue() {
		return _value;
	}

	/**
	 * Set the value of this option.
	 *
	 * @param	value the value
	 */
	public void setValue(Object value) {
		_value = value;
	}

}
