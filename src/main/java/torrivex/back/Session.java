package torrivex.back;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

import torrivex.back.plugins.PluginManager;
import torrivex.back.settings.OptionList;
import torrivex.back.settings.SettingList;
import torrivex.back.settings.SettingManager;
import torrivex.ctrl.Controller;
import torrivex.view.View;

/**
 * Receives connection callbacks and routes user input, mud output and key events through ordered
 * filter chains before they reach the connection or the view.
 */
public class Session implements ConnectionCallback {
	private Connection _connection;

	private View _view;
	private SgrDecoder _sgrDecoder;
	private CommandList _commandList;
	private LinkedList _mudInputFilters, _userInputFilters, _keyEventFilters;
	private SettingManager _settingManager;
	private int _lockCount = 0;
	private MudServer _server=null;
	

	
	public Session(View view) {
		_view = view;
		_sgrDecoder = new SgrDecoder();
		_commandList = new CommandList();
		_connection = null;
		_mudInputFilters = new LinkedList();
		_userInputFilters = new LinkedList();
		_keyEventFilters = new LinkedList();
		_settingManager = new SettingManager(this);
		PluginManager.initSessionPlugins(this);
	}

	public CommandList getCommandList() {
		return _commandList;
	}
	
	public Connection getConnection() {
		return _connection;
	}
	
	public SettingManager getSettingManager() {
		return _settingManager;
	}
	
	/**
	 * Adds a filter to the list of mud input filters. Newly added filters will 
	 * receive mud input after all filters that were added previously.
	 */
	public void addMudInputFilter(MudInputFilter filter) {
		_mudInputFilters.add(filter);
	}
	
	/**
	 * Adds a filter to the list of user input filters. Newly added filters will 
	 * process user input after all filters that were added previously.
	 */
	public void addUserInputFilter(UserInputFilter filter) {
		_userInputFilters.add(filter);
	}
	
	/**
	 * Adds a filter to the list of user input filters at the given position.
	 * 0 refers to the first position, 1 to second, and so on.
	 */
	public void addUserInputFilter(UserInputFilter filter, int position) {
		_userInputFilters.add(position, filter);
	}
	
	/**
	 * Adds a filter to the list of key event filters. Newly added filters will
	 * process user input after all filters that were added previously. 
	 */
	public void addKeyEventFilter(KeyEventFilter filter) {
		_keyEventFilters.add(filter);
	}
	
	/**
	 * Removes a filter from the list of user input filters.
	 */
	public void removeUserInputFilter(UserInputFilter filter) {
		int i = _userInputFilters.indexOf(filter);
		if(i != -1) {
			_userInputFilters.remove(i);
		}
	}
	
	/**
	 * Removes a filter from the list of mud input filters.
	 */
	public void removeMudInputFilter(MudInputFilter filter) {
		int i = _mudInputFilters.indexOf(filter);
		if(i != -1) {
			_mudInputFilters.remove(i);
		}
	}

	public View getView() {
		return _view;
	}
	
	public MudServer getServer() {
		return (MudServer) getOption("Server");
	}
	
	public Object getOption(String key) {
		SettingList list = _settingManager.getSettings().getList("options");
		
		if(list != null) {
			return ((OptionList) list).getValue(key);
		}
		return null;
	}
	
	public void setSingletons() {
		SettingList list = _settingManager.getSettings().getList("options");

		if(list != null) {
			((OptionList) list).synchronizeToSingleton();
		}
	}
	
	public void setOption(String key, Object value) {
		SettingList list = _settingManager.getSettings().getList("options");
		
		if(list != null) {
			((OptionList) list).setValue(key, value);
		}
	}
	
	/**
	 * Connects to the Mud server at the given URL.
	 */
	public synchronized void connect(MudServer host) throws BeanException {
		if(host == null) {
			return;
		}
		// An existing connection is closed before it is replaced, so only one connection is held
		// at a time.
		if(_connection != null) {
			_connection.disconnect();
		}
		// The new connection is held only once its connect has returned, so a failed connect
		// leaves none.
		Connection con = new Connection(this);
		con.connect(host);
		_connection = con;
		// The server is stored as an option only after connect returns, so a failed connect leaves
		// the previous server in place.
		setOption("Server", host);
		_view.showMessage("Connection to " + host.getHost() + ":" + host.getPort() + " established.");
	}
	
	/**
	 * Terminates the connection to the current host. If there is no connection,
	 * this method does nothing.
	 */
	public void disconnect() {
		if(_connection != null) {
			_connection.disconnect();
		}
	}
	
	/**
	 * Returns true if there is an open connection to a mud server, false otherwise.
	 */
	public boolean isConnected() {
		// Only checks for a reference; disconnect() keeps the reference, and it is cleared only by
		// connectionLost.
		if(_connection != null)
			return true;
		else
			return false;
	}
	
	/**
	 * This is the entry point for all commands that the user sends to the mud
	 * server. The input is fed into the pipeline of UserInputFilters. At the 
	 * end of the pipeline the filtered input gets sent to the Mud server. 
	 * 
	 * @param data  A command of more than one line as it is entered by the use.
	 *              Lines are delimited by '\n' (UNIX linebreaks).
	 */
	public void processUserInput(String data) throws BeanException { 
		processUserInput(data, false);
	}

	/**
	 * Like processUserInput, but if suppressEcho is true, will not echo 
	 * the user input on screen (so that the user can't see what is sent 
	 * e.g. in password prompts).
	 *  
	 */
	public void processUserInput(String data, boolean suppressEcho) throws BeanException { 
		// Filters may call back into processUserInput, so the shared counter caps nesting at 100;
		// the finally block undoes each increment even when a filter throws.
		_lockCount++;
		if(_lockCount > 100) {
			throw new BeanException("Recursion on processUserInput interrupted at "+_lockCount);
		}
		try {
			for(Iterator iter = _userInputFilters.iterator(); iter.hasNext(); ) {
				UserInputFilter filter = (UserInputFilter)iter.next();
				// The first filter that returns true consumes the input, so later filters and the
				// send are skipped.
				if(filter.processUserInput(this, data)) {
					return;
				}
			}
			if(suppressEcho) {
				sendUserInput(data, true);
			} else {
				sendUserInput(data, false);
			}
		} finally {
			_lockCount--;
		}
	}

	/**
	 * Sends the input to the connection. This entire input must be sent to the 
	 * mud server as one block without line breaks	inbetween. If user alias
	 * are supposed to recognized, the lines have to filtered by an instance of
	 * UserInputFilter before and passed as one command block to her method. 
	 * 
	 * If we are in the event dispatch thread, adds a recall marker
	 * (meaning that all scrolling relative to that focus point will be canceled)
	 * 
	 * @param text The lines to send, delimited by a single '\n' character.
	 * @throws BeanException If no connection is currently open
	 */
	protected void sendUserInput(String text, boolean suppressEcho) throws BeanException {
		if(_connection == null) {
			throw new BeanException("Connection is not open");
		}
		if(SwingUtilities.isEventDispatchThread()) {
			_view.markPosition();
		}
		// Throws if the "localEcho" option is not set, because the cast result is unboxed without
		// a null check. A suppressed echo does not read it: a loaded settings file clears the
		// options before their merge, and the layout pass of its styles sends "codclient refresh".
		if(!suppressEcho && ((Boolean)getOption("localEcho")).booleanValue()) {
			_view.showEcho(text);
		}
		_connection.send(text);
	}

	/**
	 * Always suppresses echo, and reports failures as a warning instead of throwing.
	 */
	public void processUserInputNoexcept(String data) {
		try {
			processUserInput(data, true);
		} catch(BeanException e) {
			_view.showWarning(e.getMessage());
		}
	}

	/**
	 * Entry point for mud server output. The data really should be an SGR 
	 * terminated string, unless you're logging into something insane.
	 */
	public void received(ByteArrayInputStream data) {
		SgrString recv = new SgrString(_sgrDecoder, data, _view);
		Controller.debug(9, "Processing mud input: "+recv.getText());
		try {
			processMudInput(recv);
		} catch(BeanException e) {
			e.printStackTrace();
			_view.showWarning(e.getMessage());
		} finally {
			// Resets the shared counter after every block of mud output, so a count left over from
			// a failed or nested call does not carry into the next block.
			_lockCount = 0;
		}
		
	}
	
	
	/**
	 * Callback from Connection to signal that the connection has been forcibly closed.
	 * Delete the reference to the connection in this instance.
	 */
	public synchronized void connectionLost(Connection con) {
		// Ignores callbacks from a connection that has already been replaced by a newer connect;
		// both methods hold the session, so a lost old connection cannot clear the new one.
		if(_connection == con) {
			_view.showMessage("Connection lost");
			_connection = null;
		}
	}
	
	public void showWarning(String msg) {
		_view.showWarning(msg);
	}
	
	/**
	 * try to clear output windows - Actually, clears the display of every comnand
	 */
	public void clearAllWins() {
		_view.clearAllWins();
	}
	
	/**
	 * Callback from the Connection for ^G (ASCII BEL). 
	 */
	public void bell() {
		// Same unboxing rule as "localEcho": the "bell" option must be set to a Boolean.
		if(((Boolean)getOption("bell")).booleanValue()) {
			try {
				processUserInput("#beep");
			} catch(BeanException e) {}
		}
	}
	
	/**
	 * Callback from the Connection to turn echo on.
	 */
	public void echoOn() {
		_view.setDoEcho(true);
	}

	/**
	 * Callback from the Connection to turn echo off.
	 */
	public void echoOff() {
		_view.setDoEcho(false);
	}
	
	private void processMudInput(SgrString data) throws BeanException {
		// Shares _lockCount with processUserInput, so mixed nesting of user and mud input counts
		// toward the same limit of 100.
		_lockCount++;
		if(_lockCount > 100) {
			throw new BeanException("Recursion on processMudInput interrupted at "+_lockCount);
		}
		try {
			for(Iterator iter = _mudInputFilters.iterator(); iter.hasNext(); ) {
				MudInputFilter filter = (MudInputFilter)iter.next();
				if(filter.processMudInput(this, data)) {
					return;
				}
			}
			_view.showText(data);
		} finally {
			_lockCount--;
		}
	}
	
	public boolean processKeyEvent(int id, int mod) {
		try {
			for(Iterator iter = _keyEventFilters.iterator(); iter.hasNext(); ) {
				KeyEventFilter filter = (KeyEventFilter)iter.next();
				if(filter.processKeyEvent(this, id, mod)) {
					return true;
				}
			}
			return false;
		} catch(BeanException e) {
			_view.showWarning(e.getMessage());
			// An exception counts as handled, so the key event is not processed further.
			return true;
		}
	}
	
	public void about() {
		_view.showMessage(
				"TorriVex v1.1\n"+
				" Copyright 2004 A. Developer - devuser on mud.example:3666\n" +
				"Visit us on mud.example port 3666 or http://site.example\n" +
				"This program is protected by copyright laws. Please see the accompanying license.\n\n" +
				"This product includes software developed by the\n"+
				"Apache Software Foundation (http://www.apache.org)\n");
	}
	
	/* MTS section - Just a string */
	public void mtsabout() {
		_view.showMessage(
		"Project Tuna v1.3g (compiled with JDK 6). Based on TorriVex v1.1 by A. Developer. Made for the Cleft of Dimensions at game.example:4354\n"
		);
	}
}
