/*
 * Encodes bytes to Base64 as an output stream. write() collects bytes three at a time in buffer;
 * each full group becomes four characters written to the wrapped stream. close() encodes the
 * partial group with '=' padding, so close must be called or up to two trailing bytes are never
 * written.
 */
package torrivex.util;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 encoding an arbitrary stream
 */
public class Base64Encoder extends FilterOutputStream {
    private byte buffer[] = new byte[3];
    private int pos = 0;
    private static final byte cset[] = 
        new String("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").getBytes();
    private int lineLen = 0;

    public static void main(String argv[]) {
        if (argv.length != 0) {
            System.err.println("Usage: java Base64Encoder < input");
            System.exit(1);
        }

        try {
            Base64Encoder enc = new Base64Encoder(System.out);
            int i = 0;
            
            while ((i = System.in.read()) != -1) {
                enc.write(i);
            }

            enc.close();
        } catch (Exception e) {
            System.err.println(e);
            System.exit(1);
        }
    }

    public Base64Encoder(OutputStream _out) {
        super(_out);
        buffer = new byte[3];
    }

    public void write(int b) throws IOException {
        // The mask keeps the low eight bits, so a negative byte widened in write(byte[]) is stored
        // as the same byte.
        buffer[pos++] = (byte)(b & 0x0FF);
        
        if (pos == 3) {
            doEncode();
            pos = 0;
        }
    }

    public void write(byte b[]) throws IOException {
        for (int i = 0; i < b.length; i++) {
            write(b[i]);
        }
    }

    public void close() throws IOException {
        doEncode(pos);
        super.close();
    }

    private void doEncode() throws IOException {
        doEncode(3);
    }

    private void doEncode(int count) throws IOException {
        // An empty remainder at close writes nothing rather than a padded quad.
        if (count == 0) return;

        byte val[] = new byte[4];
        
        if (count < 3) {
            // Zeroing the unused bytes keeps the previous group's bytes out of the last
            // character's bits. Example "Ma", count 2: values 19, 22 and 4 give "TWE=".
            for (int i = count; i < 3; i++) {
                buffer[i] = 0;
            }
        }

        val[0] = cset[(buffer[0] & 0xFC) >>> 2];
        val[1] = cset[((buffer[0] & 0x03) << 4) | ((buffer[1] & 0xF0) >>> 4)];
        if (count != 1) {
            val[2] = cset[((buffer[1] & 0x0F) << 2) | ((buffer[2] & 0xC0) >>> 6)];
        } else {
            val[2] = '=';
        }
        if (count == 3) {
            val[3] = cset[buffer[2] & 0x3F];
        } else {
            val[3] = '=';
        }
        out.write(val);
        lineLen += 4;
        // A newline follows every 19 quads (76 characters); close adds none after the last partial
        // line.
        if (lineLen >= 76) {
            out.write('\n');
            lineLen = 0;
        }
    }

    public static byte[] toBase64String(byte ori[]) throws IOException {
        ByteArrayOutputStream sw = new ByteArrayOutputStream(ori.length);
        Base64Encoder enc = new Base64Encoder(sw);
        enc.write(ori);
        enc.close();
        return(sw.toByteArray());
    }
}
