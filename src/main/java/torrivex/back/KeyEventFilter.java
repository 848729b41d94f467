package torrivex.back;

/**
 * @package torrivex.back
 */

/**
 * Interface for filtering key events.
 */
public interface KeyEventFilter
{
	/**
	 * Process a key event, and return true if the event should be consumed.
	 */
	public boolean processKeyEvent(Session ses, int keyChar, int modifiers)
		throws BeanException;
}
