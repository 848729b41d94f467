package torrivex.back.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Direction strings: what counts as directions, expanding counts and compressing runs. */
public class SpeedwalkerTest {
    @Test
    public void directionsAreExpandedAndCompressed() {
        // A count applies to the letter after it: 12w gives twelve w.
        assertEquals("wwwwwwwwwwwwee", Speedwalker.decompressDirs("12w2e"));
        assertEquals("nsu", Speedwalker.decompressDirs("nsu"));
        // A trailing count with no letter after it is dropped.
        assertEquals("nnn", Speedwalker.decompressDirs("3n4"));
        // Runs are counted after expanding, so d2d becomes 3d. A single step is written without a
        // count.
        assertEquals("3ne3d", Speedwalker.compressDirs("nnned2d"));
        assertEquals("n", Speedwalker.compressDirs("n"));
        assertTrue(Speedwalker.dirPattern.matcher("3n2eud").find());
        assertFalse(Speedwalker.dirPattern.matcher("look").find());
        // A space keeps the string from counting as directions.
        assertFalse(Speedwalker.dirPattern.matcher("n e").find());
    }

    @Test
    public void diagonalsGoOutAsTheyAre() throws Exception {
        // left to the session unsplit, as single letters are: no session is called
        for (String diagonal : new String[] { "ne", "nw", "se", "sw" })
            assertFalse(new Speedwalker().processUserInput(null, diagonal));
    }
}
