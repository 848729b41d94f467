package torrivex.back.settings;

import torrivex.back.BeanException;
import torrivex.back.Session;

/**
 * A SettingLoader is a class able to decode and encode stored settings
 * to an internal representation. It can't do more than saving and loading
 * settings to a permanent data storage. Merging is done in other classes.
 *
 * A SettingLoader must be self configurable.
 */
public interface SettingLoader extends Configurable {

	/**
	 * Loads the settings of a Settings structure.
	 *
	 * @param	ses the current session.
	 * @return	the Settings read.
	 * @throws	BeanException if something went wrong during loading
	 */
	public Settings loadSettings(Session ses)
	throws BeanException;

	/**
	 * Saves the settings to a permanent storage
	 *
	 * @throws	BeanException if something went wrong during saving
	 */
	public void saveSettings(Session ses)
	throws BeanException;
}
