package torrivex.view;

import java.util.ArrayList;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;

/**
 * A styled document that buffers appended text and line feeds, each with its
 * own style, and puts the whole buffer into the document in one update.
 */
public class BatchDocument extends DefaultStyledDocument
{
    /**
     * Shared by every line-feed spec, which reads one char from index 0. Nothing here ever writes
     * to it.
     */
    private static final char[] LINE_FEED = { '\n' };

    /**
     * The buffered element specs, in the order they were appended.
     */
    private ArrayList _batch = new ArrayList();

    /**
     * Appends a run of text in the given style. An empty string leaves the buffer unchanged.
     */
    public void appendBatchString(String text, AttributeSet style)
    {
        // An empty string adds nothing to the document. Each piece keeps a copy of the style as it
        // is now, since the caller changes the shared style before the batch goes in.
        if (text.length() > 0)
            _batch.add(new ElementSpec(style.copyAttributes(), ElementSpec.ContentType, text.toCharArray(), 0, text.length()));
    }

    /**
     * Ends the current line, so the text appended next starts a new one.
     */
    public void appendBatchLineFeed(AttributeSet style)
    {
        // The line feed ends the paragraph. A new one then starts with empty attributes, and
        // processBatchUpdates later gives it its join direction.
        _batch.add(new ElementSpec(style.copyAttributes(), ElementSpec.ContentType, LINE_FEED, 0, 1));
        _batch.add(new ElementSpec(null, ElementSpec.EndTagType));
        _batch.add(new ElementSpec(new SimpleAttributeSet(), ElementSpec.StartTagType));
    }

    public void clearBatchBuffer()
    {
        _batch.clear();
    }

    /**
     * Inserts the whole buffer at offset as one document update. An empty buffer does nothing. The
     * buffer is emptied before the insert, so a failing insert drops it as well.
     */
    public void processBatchUpdates(int offset) throws BadLocationException
    {
        if (_batch.isEmpty())
            return;
        // As insertString does: after a line feed the text goes into a paragraph of its own, which
        // the rest of the document's last paragraph joins; elsewhere that paragraph is broken at the
        // offset, and its rest joins the last paragraph begun.
        short join = ElementSpec.JoinFractureDirection;
        // Offset 0 has no character before it, so it counts as the middle of a paragraph.
        if (offset > 0 && getText(offset - 1, 1).equals("\n"))
        {
            _batch.add(0, new ElementSpec(null, ElementSpec.EndTagType));
            _batch.add(1, new ElementSpec(new SimpleAttributeSet(), ElementSpec.StartTagType));
            join = ElementSpec.JoinNextDirection;
        }
        // Only the last paragraph start gets the join direction. With no start tag at all, the
        // batch is plain content that lands inside the paragraph at the offset.
        for (int i = _batch.size() - 1; i >= 0; i--)
        {
            ElementSpec spec = (ElementSpec)_batch.get(i);
            if (spec.getType() == ElementSpec.StartTagType)
            {
                spec.setDirection(join);
                break;
            }
        }
        ElementSpec[] specs = (ElementSpec[])_batch.toArray(new ElementSpec[_batch.size()]);
        _batch.clear();
        insert(offset, specs);
    }
}
