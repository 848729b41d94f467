package torrivex.back.settings;

import torrivex.back.BeanException;

/**
 * Thrown when a Setting element was not found
 */
public class SettingNotFoundException extends BeanException {
	public SettingNotFoundException(String msg) {
		super(msg);
	}

	/**
	 * Without an argument the detail message is a fixed generic text.
	 */
	public SettingNotFoundException() {
		super("Element not found in setting list");
	}

	public SettingNotFoundException(Throwable cause) {
		super(cause);
	}
}
