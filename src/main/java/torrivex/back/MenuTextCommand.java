package torrivex.back;

/**
 * @package torrivex.back
 */

/**
 * A menu command that sends a fixed line of text as user input.
 */
class MenuTextCommand extends MenuCommand
{
	private String _command;
	
	MenuTextCommand(String menu, String name, String desc, String accelerator, int mnemonic, String command)
	{
		// No Runnable is passed; run is overridden to send the stored text.
		super(menu, name, desc, accelerator, mnemonic, null);
		_command = command;
	}
	
	public void run(Session ses)
	{
		ses.processUserInputNoexcept(_command);
	}
}
