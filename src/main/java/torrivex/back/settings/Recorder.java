/*
 * Gathers text in a buffer while registered as a session input filter, and on stop stores it in
 * the setting list of the given class; record must run first, since setText is ignored while the
 * buffer is null.
 */
package torrivex.back.settings;

import java.util.Observable;

import torrivex.back.Session;
import torrivex.back.UserInputFilter;

/**
 * Records text and saves it as an element of a setting list.
 */
public abstract class Recorder extends Observable implements UserInputFilter {
	/**
	 * Key used to find the target list in the session's settings.
	 */
	private Class _listClass;

	protected StringBuffer _text;
	protected Session _session;

	protected Recorder(Class listClass) {
		_listClass = listClass;
		_text = null;
	}

	public void resume() {
		_session.addUserInputFilter(this);
	}

	public void pause() {
		_session.removeUserInputFilter(this);
	}

	public void stop(String saveAs) {
		pause();
		// With nothing recorded, nothing is saved, though the filter is still removed.
		if(_text == null || _text.length() == 0)
			return;
		SettingList list = _session.getSettingManager().getSettings().getList(_listClass);
		// An empty name gives a new element's form; field 1 takes the name and field 2 the text.
		SettingConfigurator config = list.getConfiguration("");
		ConfigField[] fields = config.getConfigFields();
		((ConfigText)fields[1]).setValue(saveAs);
		((ConfigText)fields[2]).setValue(_text.toString());
		list.setConfiguration(saveAs, config);
		// Reading the element back leaves the buffer with the text as the list stored it.
		config = list.getConfiguration(saveAs);
		fields = config.getConfigFields();
		_text = new StringBuffer(((ConfigText)fields[2]).getValue());
	}

	public void record() {
		_text = new StringBuffer();
		resume();
		appendText(null);
	}

	public void setText(String text) {
		if(_text != null) {
			_text = new StringBuffer(text);
			appendText(null);
		}
	}

	public String getText() {
		if(_text != null)
			return _text.toString();
		else
			return "";
	}

	protected void appendText(String text) {
		if(text != null)
			_text.append(text);
		// Observers get the whole text, not just the appended part.
		setChanged();
		notifyObservers(_text.toString());
	}

}
