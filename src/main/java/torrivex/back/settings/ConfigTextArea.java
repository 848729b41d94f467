/*
 * Text field that also carries row and column counts, fixed at construction.
 */
package torrivex.back.settings;

public class ConfigTextArea extends ConfigText {
    private int _rows, _cols;
    
    public ConfigTextArea(String label, int rows, int cols) {
        super(label);
        _rows = rows;
        _cols = cols;
    }
    
    public int getRows() {
        return _rows;
    }

    public int getCols() {
        return _cols;
    }
}
