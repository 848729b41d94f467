/*
 * Field that only shows its label text and holds no value.
 */
package torrivex.back.settings;

public class ConfigLabel extends ConfigField {
    public ConfigLabel(String label) {
        super(label);
    }
}
