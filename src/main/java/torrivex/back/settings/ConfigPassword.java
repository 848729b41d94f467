/*
 * Text box field distinguished only by its type; it adds no state.
 */
package torrivex.back.settings;

public class ConfigPassword extends ConfigTextBox {
    public ConfigPassword(String label, int length) {
        super(label, length);
    }
}
