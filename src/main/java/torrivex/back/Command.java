/*
 * A named, described action that is run against a given Session.
 */
package torrivex.back;

/**
 * @package torrivex.back
 */

public interface Command
{
	public String getName();
	public String getDesc();
	public void run(Session ses);
}
