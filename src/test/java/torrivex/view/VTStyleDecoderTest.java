/*
 * Feeds SGR escape sequences to VTStyleDecoder and compares the style name and background index it
 * gives each one. The decoder keeps its state across calls, so each assertion in the first test
 * starts where the one before ended. A second test checks the styles the constructor adds to a
 * document.
 */
package torrivex.view;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.Iterator;

import javax.swing.text.StyleConstants;

import org.junit.Test;

import torrivex.back.SgrSequence;
import torrivex.back.Chunks;

/** The colour rules of VTStyleDecoder: SGR codes to style and background indexes. */
public class VTStyleDecoderTest {
    /** The style names the decoder gives the sequences of the text, in order. */
    static String styles(VTStyleDecoder decoder, String text) {
        StringBuilder names = new StringBuilder();
        Iterator seqs = Chunks.of(text).getSequences();
        while (seqs.hasNext()) {
            SgrSequence seq = (SgrSequence) seqs.next();
            // decodeCSI gives an index into styleNames and decodeBkg a background index, both for
            // the same sequence.
            names.append(VTStyleDecoder.styleNames[decoder.decodeCSI(seq)]).append('/')
                .append(decoder.decodeBkg(seq)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void transitionsBetweenPlainBoldAndColours() {
        VTStyleDecoder decoder = new VTStyleDecoder(null);
        assertEquals("red/0 boldred/0 boldgreen/0 default/0",
            styles(decoder, "\u001b[31m\u001b[1m\u001b[32m\u001b[0m"));
        // Bold stays on from the 1, so 34 gives boldblue rather than blue.
        assertEquals("boldwhite/0 boldblue/0", styles(decoder, "\u001b[1m\u001b[34m"));
        // Background codes change only the number: 44 gives 6, 104 gives 14 and 49 gives 0, while
        // the style stays boldblue.
        assertEquals("boldblue/6 boldblue/14 boldblue/0", styles(decoder, "\u001b[44m\u001b[104m\u001b[49m"));
        // a 0 after the first code does not reset
        assertEquals("boldcyan/0", styles(decoder, "\u001b[36;0m"));
        assertEquals("default/0 boldgreen/0", styles(decoder, "\u001b[0m\u001b[32;1m"));
    }

    @Test
    public void defaultStylesAreMadeInTheDocument() {
        BatchDocument doc = new BatchDocument();
        new VTStyleDecoder(doc);
        assertEquals(new Color(255, 0, 0), StyleConstants.getForeground(doc.getStyle("boldred")));
        assertEquals(Color.YELLOW, StyleConstants.getForeground(doc.getStyle("localecho")));
        assertEquals(Color.RED, StyleConstants.getForeground(doc.getStyle("warning")));
    }
}
