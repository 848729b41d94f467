/*
 * BeanException subtype for configuration errors, built from either a message or a cause.
 */
package torrivex.back.settings;

import torrivex.back.BeanException;

public class BeanConfigException extends BeanException {
	public BeanConfigException(String msg) {
		super(msg);
	}
	public BeanConfigException(Throwable cause) {
		super(cause);
	}

}
