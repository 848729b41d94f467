/*
 * Text field used for file paths, adding nothing beyond its type.
 */
package torrivex.back.settings;

public class ConfigFile extends ConfigText {
    public ConfigFile(String label) {
        super(label);
    }
}
