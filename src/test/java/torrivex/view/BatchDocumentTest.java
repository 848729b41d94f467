/*
 * Checks that a BatchDocument turns buffered runs and line feeds into styled paragraphs in one
 * insert event, that appended text continues the last line unless a line feed ended it, and that a
 * cleared buffer adds nothing.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/** The output panes' document: buffered runs and line feeds go in as lines, in one update. */
public class BatchDocumentTest {
    /**
     * Reads each paragraph of the root element with its line feed; the last includes the line feed
     * the document always ends with.
     */
    static List<String> lines(BatchDocument doc) throws Exception {
        List<String> lines = new ArrayList<>();
        Element root = doc.getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element line = root.getElement(i);
            lines.add(doc.getText(line.getStartOffset(), line.getEndOffset() - line.getStartOffset()));
        }
        return lines;
    }

    @Test
    public void runsAndLineFeedsBecomeStyledLinesInOneUpdate() throws Exception {
        BatchDocument doc = new BatchDocument();
        Style red = doc.addStyle("red", null);
        StyleConstants.setForeground(red, Color.RED);
        Style green = doc.addStyle("green", null);
        StyleConstants.setForeground(green, Color.GREEN);
        List<DocumentEvent> events = new ArrayList<>();
        doc.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { events.add(e); }
            public void removeUpdate(DocumentEvent e) { }
            public void changedUpdate(DocumentEvent e) { }
        });

        doc.appendBatchString("red ", red);
        doc.appendBatchString("green", green);
        doc.appendBatchLineFeed(green);
        doc.appendBatchString("second", red);
        doc.processBatchUpdates(doc.getLength());
        // Four buffered pieces arrive as one insertUpdate.
        assertEquals(1, events.size());
        assertEquals(List.of("red green\n", "second\n"), lines(doc));
        // Offset 4 is the g of green and offset 10 the s of second, the first character after "red
        // green\n".
        assertEquals(Color.GREEN, StyleConstants.getForeground(doc.getCharacterElement(4).getAttributes()));
        assertEquals(Color.RED, StyleConstants.getForeground(doc.getCharacterElement(10).getAttributes()));

        // a line of its own after a line feed at the end, and nothing from a cleared buffer
        doc.appendBatchString(" continued", red);
        // The document does not end in a line feed here, so " continued" joins the line second.
        doc.appendBatchLineFeed(red);
        doc.processBatchUpdates(doc.getLength());
        doc.appendBatchString("dropped", red);
        doc.clearBatchBuffer();
        // Now the document ends in a line feed, so third starts a line; the two line feeds that
        // follow close it and leave an empty line.
        doc.appendBatchString("third", green);
        doc.appendBatchLineFeed(green);
        doc.appendBatchLineFeed(green);
        doc.processBatchUpdates(doc.getLength());
        doc.appendBatchString("fifth", red);
        // fifth follows a line feed, so it forms the last line, closed by the document's own final
        // line feed.
        doc.processBatchUpdates(doc.getLength());
        assertEquals(List.of("red green\n", "second continued\n", "third\n", "\n", "fifth\n"), lines(doc));
    }
}
