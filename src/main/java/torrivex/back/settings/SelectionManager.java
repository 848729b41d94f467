package torrivex.back.settings;

import java.util.LinkedList;

/**
 * A SelectionManager is a class that can select a configurable from a list,
 * and register it as a enabled module.
 */
public interface SelectionManager {

	/**
	 * Get a list of all possible selections.
	 *
	 * @return a list of all possible selections.
	 */
	public LinkedList getSelectionOptions();

	/**
	 * Set the current selection.
	 *
	 * @param	selection a Configurable class in the selections list.
	 */
	public void setCurrentSelection(Configurable selection);

}
