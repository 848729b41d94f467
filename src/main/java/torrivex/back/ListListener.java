package torrivex.back;

/**
 * @package torrivex.back
 */

/**
 * Interface for notification about changes to lists of things.
 */
public interface ListListener
{
	public void elementRemoved(ListEvent e);
	public void elementAdded(ListEvent e);
}
