package torrivex.back;

/**
 * @package torrivex.back
 */

/**
 * A class for exceptions sent when network errors occur.
 */
class BeanNetworkException extends BeanException
{
     /**
      * Package-private, so only code in torrivex.back raises network errors.
      */
     BeanNetworkException(String msg) { super(msg); }
     BeanNetworkException(Exception e) { super(e); }
}
