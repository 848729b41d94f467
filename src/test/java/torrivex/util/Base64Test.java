/*
 * Runs Base64Encoder and Base64Decoder as filters over redirected standard streams and checks
 * padding, line breaks and rejected input.
 */
package torrivex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Base64Encoder and Base64Decoder as command-line filters, and the rules of the format. */
public class Base64Test {
    /**
     * Swaps System.in and System.out so main reads the input and writes into result, restoring
     * both in finally even if main throws.
     */
    static byte[] filter(boolean encode, byte[] input) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input));
        System.setOut(new PrintStream(result, true));
        try {
            if (encode)
                Base64Encoder.main(new String[0]);
            else
                Base64Decoder.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return result.toByteArray();
    }

    @Test
    public void filtersEncodeStdinAndDecodeItBack() {
        assertEquals("aGVsbG8gd29ybGQK", new String(filter(true, "hello world\n".getBytes())));
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++)
            all[i] = (byte) i;
        byte[] encoded = filter(true, all);
        // 256 bytes encode to more than 76 characters, and the 77th is a line feed, so the output
        // is broken into lines of 76.
        assertEquals('\n', encoded[76]);
        assertArrayEquals(all, filter(false, encoded));
    }

    @Test
    public void paddingAndBadInput() throws IOException {
        assertEquals("YQ==", new String(Base64Encoder.toBase64String("a".getBytes())));
        assertEquals("YWI=", new String(Base64Encoder.toBase64String("ab".getBytes())));
        assertEquals("a", Base64Decoder.decode64String("YQ=="));
        // A CR LF inside the encoded text is skipped.
        assertEquals("ab", Base64Decoder.decode64String("YW\r\nI="));
        // The * is outside the alphabet and YWJ is not a multiple of four characters; both must
        // throw IOException.
        for (String bad : new String[] {"YW*=", "YWJ"}) {
            try {
                Base64Decoder.decode64String(bad);
                fail(bad);
            } catch (IOException expected) {
            }
        }
    }
}
