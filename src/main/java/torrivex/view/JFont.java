/*
 * Read-only description of a font family, point size and bold flag; the no-argument constructor
 * gives 12-point, non-bold Monospaced.
 */
package torrivex.view;

public class JFont
{
    private int _size = 12;
    private boolean _bold = false;
    private String _family = "Monospaced";

    public JFont()
    {
    }

    public JFont(String family, int size, boolean bold)
    {
        this._family = family;
        this._size = size;
        this._bold = bold;
    }

    public boolean getBold()
    {
        return this._bold;
    }

    public String getFamily()
    {
        return this._family;
    }

    public int getSize()
    {
        return this._size;
    }
}
