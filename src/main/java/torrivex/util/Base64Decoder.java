/*
 * Decodes Base64 text as an input stream. read() pulls four non-newline characters from the
 * wrapped stream into ib, doDecode turns them into up to three bytes in ob, and read() hands those
 * out one at a time. main and decode64String both drain a decoder until it returns -1.
 */
package torrivex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64Decoder extends FilterInputStream {
    private int ob[] = new int[3];
    private byte ib[] = new byte[4];
    private int ipos = 0;
    /**
     * Starting at 3 marks the output as used up, so the first read() fills a quad before returning
     * anything.
     */
    private int opos = 3;
    private static final String cset = 
        new String("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
    
    public static void main(String argv[]) {
        if (argv.length != 0) {
            System.err.println("Usage: java Base64Decoder < input");
            System.exit(1);
        }

        try {
            Base64Decoder dec = new Base64Decoder(System.in);
            int i;
            
            while ((i = dec.read()) != -1) {
                System.out.write(i);
            }
            System.out.flush();
        } catch (Exception e) {
            System.err.println(e);
            System.exit(1);
        }
    }

    public Base64Decoder(InputStream in) {
        super(in);
    }

    public int read() throws IOException {
        if (opos == 3) {
            // Fill the input buffer (hard)
            while (ipos < 4) {
                int i = in.read();
                if (i == -1) {
                    // End of stream is accepted only between quads; stopping partway through four
                    // characters raises an IOException.
                    if (ipos == 0) {
                        return -1;
                    } else {
                        throw new IOException("Unexpected EOF: ipos "+ipos);
                    }
                }
                // Only CR and LF are skipped, so line-wrapped input decodes; any other stray
                // character fails in intValue.
                if (i != '\n' && i != '\r') {
                    ib[ipos++] = (byte)i;
                }
            }
            
            // Decode the output buffer (hard)
            doDecode();
            ipos = 0;
        }
        
        // Strip out the next byte (easy)
        return ob[opos++];
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // Read byte by byte, since decoding has to consume
        // four input bytes at a time.
        int read, count = -1;
        // count is the index of the last byte stored. The loop stops at len bytes or at end of
        // data; -1 comes back only when nothing was read and len is positive, so len 0 gives 0.
        while (count < len-1 && ((read = read()) != -1)) {
            b[off+ ++count] = (byte)read;
        }
        if (count == -1 && len > 0) {
            return -1;
        }
        return count+1;
    }

    private void doDecode() throws IOException {
        int ival[] = new int[4];
        
        for (int i = 0; i < 4; i++) {
            ival[i] = intValue(ib[i]);
        }

        // Calculate valid data left/invalid containing bits
        if (ib[2] == '=') {
            opos = 2;
        } else if (ib[3] == '=') {
            opos = 1;
        } else {
            opos = 0;
        }

        // Padding moves where output starts, so read() returns only the valid bytes. Example
        // "TWE=": values 19,22,4,0 give opos 1, ob[1]=(19<<2)|(22>>4)=77 and
        // ob[2]=((22&15)<<4)|(4>>2)=97.
        ob[opos] = (ival[0] << 2) | ((ival[1] & 0x30) >> 4);
        if (opos <= 1) {
            ob[opos+1] = ((ival[1] & 0x0F) << 4) | ((ival[2] & 0x3C) >> 2);
        }
        if (opos == 0) {
            ob[2] = ((ival[2] & 0x03) << 6) | ival[3];
        }
    }

    private int intValue(byte b64) throws IOException {
        // Padding counts as zero bits; doDecode has already chosen how many bytes to keep.
        if (b64 == '=') return 0;

        int i = cset.indexOf(b64);

        if (i == -1) {
            throw new IOException("Error in Base64 format");
        }

        return i;
    }

    public static String decode64String(String s64) throws IOException {
        return new String(decode64String(s64.getBytes()));
    }
    public static byte[] decode64String(byte s64[]) throws IOException {
        Base64Decoder dec = new Base64Decoder(new ByteArrayInputStream(s64));
        ByteArrayOutputStream bout = new ByteArrayOutputStream(s64.length);
        int i;

        while ((i = dec.read()) != -1) {
            bout.write(i);
        }
        return bout.toByteArray();
    }

}
