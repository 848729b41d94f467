/*
 * Starts the program by handing its arguments unchanged to BeanApplication.main.
 */
package lorvania;

import torrivex.ctrl.BeanApplication;

public class Main
{
	public static void main(String args[])
	{
		BeanApplication.main(args);
	}
}
