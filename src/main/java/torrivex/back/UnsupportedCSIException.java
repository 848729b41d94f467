package torrivex.back;

/**
 * Exception thrown when a CSI sequence cannot be decoded.
 *
*/

public class UnsupportedCSIException extends BeanException {
	/**
	 * The message ends with the terminator byte shown as a character.
	 */
	public UnsupportedCSIException(String seq, byte type) {
		super("Unsupported CSI: " + seq + (char)type);
	}
}
