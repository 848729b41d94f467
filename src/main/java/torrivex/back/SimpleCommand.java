/*
 * A named, described command that runs its Runnable when one is set and otherwise does nothing;
 * the session passed to run is not used.
 */
package torrivex.back;

public class SimpleCommand implements Command {
	protected String _name, _desc;
	protected Runnable _run;
	
	public SimpleCommand(String name, String desc, Runnable run) {
		_name = name;
		_desc = desc;
		_run = run;
	}
	
	public SimpleCommand(String name, String desc) {
		this(name, desc, null);
	}
	
	public String getName() {
		return _name;
	}
	
	public String getDesc() {
		return _desc;
	}

	public void run(Session ses) {
		if(_run != null)
			_run.run();
	}
	
	/**
	 * Two commands match only when their runtime classes are the same and their names are equal.
	 */
	public boolean equals(Command otherCommand) {
		if(getClass() == otherCommand.getClass()) {
			return _name.equals(otherCommand.getName());
		} else {
			return false;
		}
	}
}
