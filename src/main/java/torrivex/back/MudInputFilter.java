package torrivex.back;

/**
 * @package torrivex.back
 */

/**
 * Interface for filtering, and augmenting, mud input.
 */
public interface MudInputFilter
{
	/**
	 * Process an input line, and return a true value if the text should be
	 * shown to the user.
	 */
	public boolean processMudInput(Session ses, SgrString text)
		throws BeanException;
}
