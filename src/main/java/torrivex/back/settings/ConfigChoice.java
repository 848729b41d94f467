/*
 * Empty class with no fields or methods, unrelated to ConfigField.
 */
package torrivex.back.settings;

public class ConfigChoice {
}
