package torrivex.back;

/**
 * Exception thrown when a # command fails or is not found.
 */

public class SessionSharpieException extends BeanException {
	/**
	 * Signals a failed or unknown # command.
	 */
	public SessionSharpieException(String msg) {
		super(msg);
	}
}
