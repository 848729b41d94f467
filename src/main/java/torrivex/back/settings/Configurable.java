package torrivex.back.settings;

/**
 * Configurable interface.
 */
public interface Configurable {
    /**
     * Returns the fields that describe this object's settings.
     */
    public SettingConfigurator getConfiguration();
    
    public void setConfiguration(SettingConfigurator conf);      
    
    /** Returns a user-friendly description of what this is supposed to do. */
    public String getDescription();
    
}
