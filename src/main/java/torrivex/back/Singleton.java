package torrivex.back;

/**
 * This is a global singleton for certain settings. At the moment, this stores 
 * all the persistent globals for all.
 */
public class Singleton {
	
	//The static instance
	private static Singleton _instance;
	
	// private globals
	private boolean soundOn;
	private boolean repeatLast;
	private boolean windowInitialized;
	private boolean isApplet;    // if we're running as an applet
	private boolean collapsedOutput;
	private boolean numpadBindingsOn;
	private boolean justifyRDescs;
	private int chatHeight;
	// for console with more than 1 window
	private int currentWin;
		
	private Singleton() { }

	/**
	 * Factory for returning a single instance of the Singleton class.
	 */
	public static Singleton getInstance() {
		// This is double-checked locking on a field that is not volatile.
		if (_instance == null) { // check to see if we've already created an instance
			synchronized(Singleton.class) { //if not synchronize access to Singleton class
				if (_instance == null) { // check to again to see if we've already created an instance
					// created instance of Singleton
					_instance = new Singleton();
				}
			}
		}
		return _instance;  // return the Singleton instance
	}

	/**
	 * @return the soundOn
	 */
	public boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * @param value the soundOn to set
	 */
	public void setSoundOn(boolean value) {
		soundOn = value;
	}

	/**
	 * @return the windowInitialized
	 */
	public boolean isWindowInitialized() {
		return windowInitialized;
	}

	/**
	 * @param value the windowInitialized to set
	 */
	public void setWindowInitialized(boolean value) {
		windowInitialized = value;
	}

	/**
	 * @return the isApplet
	 */
	public boolean isIsApplet() {
		return isApplet;
	}

	/**
	 * @param value the isApplet to set
	 */
	public void setIsApplet(boolean value) {
		isApplet = value;
	}

	/**
	 * @return the repeatLast
	 */
	public boolean isRepeatLast() {
		return repeatLast;
	}

	/**
	 * @param value the repeatLast to set
	 */
	public void setRepeatLast(boolean value) {
		repeatLast = value;
	}

	/**
	 * @return the chatHeight
	 */
	public int getChatHeight() {
		return chatHeight;
	}

	/**
	 * @param value the chatHeight to set
	 */
	public void setChatHeight(int value) {
		chatHeight = value;
	}

	/**
	 * @return the collapsedOutput
	 */
	public boolean isCollapsedOutput() {
		return collapsedOutput;
	}

	/**
	 * @param value the collapsedOutput to set
	 */
	public void setCollapsedOutput(boolean value) {
		collapsedOutput = value;
	}

	/**
	 * @return the numpadBindingsOn
	 */
	public boolean isNumpadBindingsOn() {
		return numpadBindingsOn;
	}

	/**
	 * @param value the numpadBindingsOn to set
	 */
	public void setNumpadBindingsOn(boolean value) {
		numpadBindingsOn = value;
	}

	/**
	 * @return the justifyRDescs
	 */
	public boolean isJustifyRDescs() {
		return justifyRDescs;
	}

	/**
	 * @param value the justifyRDescs to set
	 */
	public void setJustifyRDescs(boolean value) {
		justifyRDescs = value;
	}
	
	/**
	 * @return the currentWin
	 */
	public int getCurrentWin() {
		return currentWin;
	}

	/**
	 * @param value the currentWin to set
	 */
	public void setCurrentWin(int value) {
		currentWin = value;
	}
	
	/**
	 * initializes the different global variables to default settings
	 */
	public void initGlobals() {
		soundOn = true;
		repeatLast = false;
		numpadBindingsOn = true;
		windowInitialized = false;
		collapsedOutput = false;
		justifyRDescs = false;
		currentWin = 0;
		chatHeight = 8;
		isApplet = false;
	}
}
