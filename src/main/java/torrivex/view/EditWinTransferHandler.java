package torrivex.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

/**
 * Plain-text cut, copy and paste for the command field. Pasted text keeps its
 * line breaks, so a block of several lines is sent line by line.
 */
class EditWinTransferHandler extends TransferHandler
{
    EditWinTransferHandler()
    {
    }

    /**
     * MOVE is allowed so that a cut goes through exportDone.
     */
    public int getSourceActions(JComponent c)
    {
        return COPY_OR_MOVE;
    }

    protected Transferable createTransferable(JComponent c)
    {
        String text = ((JTextComponent)c).getSelectedText();
        // With no selection nothing is exported, and exportDone then gets null data.
        return text == null ? null : new StringSelection(text);
    }

    protected void exportDone(JComponent source, Transferable data, int action)
    {
        // A cut removes the text that was copied.
        if (action == MOVE && data != null)
            ((JTextComponent)source).replaceSelection("");
    }

    public boolean canImport(TransferSupport support)
    {
        // Only plain string data is accepted; anything else is refused.
        return support.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    public boolean importData(TransferSupport support)
    {
        if (!canImport(support))
            return false;
        try
        {
            // The text replaces the selection, or goes in at the caret, unchanged, line breaks
            // included.
            String text = (String)support.getTransferable().getTransferData(DataFlavor.stringFlavor);
            ((JTextComponent)support.getComponent()).replaceSelection(text);
            return true;
        }
        catch (Exception e)
        {
            // If the data cannot be read, the import reports failure and the field is left as it
            // was.
            return false;
        }
    }
}
