/*
 * Treats user input that begins with '#' as a command: it calls the public method of this class
 * that has the command's name and one String parameter, passing the rest of the line as the
 * argument. processUserInput claims such input, so later filters and the server never see it. The
 * command methods act on the session stored by the latest filter call.
 */
package torrivex.back;

import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import torrivex.back.plugins.Plugin;
import torrivex.back.settings.NeedConfigException;
import torrivex.ctrl.Controller;

/**
 * User input filter that processes the # commands. This class implements Plugin
 * so that it is registered as a plugin.
 */
public class SessionSharpieRunner implements UserInputFilter, Plugin {

	private Session _session = null;
	
	public void registerPlugin(Session ses) {
		ses.addUserInputFilter(this);
	}

	public boolean processUserInput(Session ses, String input) throws BeanException {
		_session = ses;
		// "#connect mud 4000" is interpreted, while input starting with "#{" goes on to later
		// filters; a lone "#" looks up an empty name and fails with "No such command #".
		if(!input.equals("") && input.charAt(0) == '#' && (input.length() < 2 || input.charAt(1) != '{')) {
			interpret(input);
			return true;
		} else {
			return false;
		}
	}
	
	private void interpret(String text) throws BeanException {
		// Splits at the first run of spaces, so "#connect mud 4000" gives "connect" with argument
		// "mud 4000"; with no space the argument is "".
		String toks[] = text.split(" +", 2);
		try {
			Method m = getClass().getMethod(toks[0].substring(1), new Class[] {String.class});
			try {
				m.invoke(this, new Object[] {toks.length > 1 ? toks[1] : ""});
			} catch(IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch(InvocationTargetException e) {
				try {
					// A BeanException thrown by the command is rethrown unchanged; any other cause
					// is wrapped in a RuntimeException.
					throw (BeanException)e.getCause();
				} catch(ClassCastException x) {
					throw new RuntimeException(e);
				}
			}
		} catch(NoSuchMethodException e) {
			throw new SessionSharpieException("No such command " + toks[0]);
		}
	}

	public void connect(String arg) throws BeanException {
		if (arg.length() > 0) {
			String hp[] = arg.split(" +");
			// Needs exactly a host and a port; a non-numeric port becomes a
			// SessionSharpieException.
			if(hp.length == 2) {
				try {
					_session.connect(new MudServer(hp[0], Integer.parseInt(hp[1])));
				} catch(NumberFormatException e) {
					throw new SessionSharpieException("Invalid port "+e);
				}
			} else {
				throw new SessionSharpieException("Usage: #connect host port");
			}
		} else {
			// With no argument, the controller supplies the server.
			_session.connect(Controller.getBean().getServer(_session));
		}
	}
	
	public void reconnect(String arg) throws BeanException {
		// Reuses the server that an earlier connect stored in the "Server" option, and parses arg
		// like #connect only when there is none.
		MudServer server = _session.getServer();
		if (server != null)
			_session.connect(server);
		else
			connect(arg);
	}
	
	public void settings(String arg) {
		_session.getView().configSettings(
				_session.getSettingManager().getSettings()
		);
	}
	
	public void zap(String arg) throws BeanException {
		_session.disconnect();
	}	
	
	public void close(String arg) throws BeanException {
		_session.getView().close();
	}
	
	public void save(String arg) throws BeanException {
		try {
			_session.getSettingManager().saveSettings();
		} catch(NeedConfigException e) {
			// When saveSettings reports that no settings file is chosen, the user picks one
			// through saveas.
			saveas("");
		}
	}
	
	public void saveas(String arg) throws BeanException {
		_session.getView().configSelection(_session.getSettingManager(), "Save Settings As");
		_session.getSettingManager().saveSettings();
	}
	
	public void load(String arg) throws BeanException {
		_session.getView().configSelection(_session.getSettingManager(), "Load Settings");
		_session.getSettingManager().loadSettings(_session, true);
	}
	
	public void importSettings(String arg) throws BeanException {
		_session.getView().configSelection(_session.getSettingManager(), "Import Settings");
		_session.getSettingManager().loadSettings(_session, false);
	}
	
	public void about(String arg) {
		_session.mtsabout();
	}
	
	public void session(String arg) {
		Controller.getBean().createView();
	}
	
	public void beep(String s) {
		Toolkit.getDefaultToolkit().beep();
	}
	public void tertiaryswitch(String s) {
		if (_session.isConnected())
			_session.processUserInputNoexcept("codclient switch");
	}
	public void clearwins(String arg) {
		_session.clearAllWins();
	}

}
