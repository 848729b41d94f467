package torrivex.back;

/**
 * Interface for objects that are interested in intercepting user input to 
 * process the input that is sent to the mud server. 
 * 
 */
public interface UserInputFilter {
	/**
	 * Returns true when the input is consumed, which stops the filter chain.
	 */
	boolean processUserInput(Session ses, String input) throws BeanException;
}
