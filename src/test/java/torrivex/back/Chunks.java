package torrivex.back;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** Test helper: server text decoded as the session decodes a chunk of it. */
public class Chunks {
    public static SgrString of(String text) {
        // ISO-8859-1 turns each char up to 255 into one byte, so escape characters pass through as
        // they are. Each call gets a fresh decoder.
        return new SgrString(new SgrDecoder(), new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)));
    }
}
