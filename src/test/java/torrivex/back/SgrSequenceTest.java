/*
 * Checks how SgrSequence parses a CSI body and its final byte, and how a shared SgrDecoder carries
 * a sequence cut at the end of one chunk into the next.
 */
package torrivex.back;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.junit.Test;

/** Parsing of CSI sequences, and their positions in server text split across chunks. */
public class SgrSequenceTest {
    static SgrSequence seq(String body, char type) throws UnsupportedCSIException {
        byte[] bytes = body.getBytes();
        return new SgrSequence(bytes, bytes.length, (byte) type);
    }

    @Test
    public void codesAreParsedAndEmptyFieldsCountAsZero() throws Exception {
        assertArrayEquals(new int[] {1, 31}, seq("[1;31", 'm').getCodes());
        // An empty field counts as zero, so "[;1" gives codes 0 and 1.
        assertArrayEquals(new int[] {0, 1}, seq("[;1", 'm').getCodes());
        assertArrayEquals(new int[] {92}, seq("[92", 'n').getCodes());
        assertEquals('g', seq("[5", 'g')._type);
        // Rejected: the final byte H, a field that is not a number, and a body that opens with (
        // rather than [.
        for (String[] bad : new String[][] {{"[2", "H"}, {"[1;x", "m"}, {"(B", "m"}}) {
            try {
                seq(bad[0], bad[1].charAt(0));
                fail(bad[0] + bad[1]);
            } catch (UnsupportedCSIException expected) {
            }
        }
    }

    @Test
    public void aSequenceCutByTheEndOfAChunkIsFinishedInTheNext() {
        SgrDecoder decoder = new SgrDecoder();
        // Both strings use one decoder, which holds the unfinished ESC[1;3 until the next chunk's
        // 1m ends it.
        SgrString first = new SgrString(decoder, new ByteArrayInputStream("red: \u001b[1;3".getBytes()));
        SgrString second = new SgrString(decoder, new ByteArrayInputStream("1mhot\nnext\u001b[2J".getBytes()));
        assertEquals("red: ", first.getText());
        assertEquals(false, first.getSequences().hasNext());
        assertEquals("hotnext", second.getText());
        Iterator seqs = second.getSequences();
        SgrSequence colour = (SgrSequence) seqs.next();
        assertArrayEquals(new int[] {1, 31}, colour.getCodes());
        assertEquals(0, colour.getPos());
        SgrSequence newline = (SgrSequence) seqs.next();
        assertEquals('\n', newline._type);
        // The line feed is kept out of the text and stands as a sequence of type \n at position 3,
        // just after hot.
        assertEquals(3, newline.getPos());
        assertEquals(false, seqs.hasNext());  // ESC[2J is not one the client handles
    }
}
