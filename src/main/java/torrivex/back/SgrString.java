/*
 * Splits a chunk of server bytes into plain text, read as ISO-8859-1, and an ordered list of
 * SgrSequence objects, each tagged with the text offset where it applies. Escape sequences are
 * decoded by the shared SgrDecoder, which can carry an incomplete sequence over from the previous
 * chunk. Line feeds are kept out of the text and recorded as newline sequences instead.
 */
package torrivex.back;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import torrivex.back.Constants.Ascii;
import torrivex.back.Constants.Negotiation;
import torrivex.view.View;

public class SgrString {
	private LinkedList _sgr;
	private String _text;
	
	private void doSequence(SgrDecoder decoder, ByteArrayOutputStream buf, ByteArrayInputStream data) {
		SgrSequence seq = decoder.processCSI(data);
		if(seq != null) {
			// The offset is the count of text bytes written so far: for "ab", ESC "[1m", "cd" the
			// sequence gets offset 2 and the text is "abcd".
			seq.setPos(buf.size());
			_sgr.add(seq);
		}
	}
	private void doNewLine(SgrDecoder decoder, ByteArrayOutputStream buf, ByteArrayInputStream data) {
		SgrSequence seq = decoder.processNewLine(data);
		if(seq != null) {
			seq.setPos(buf.size());
			_sgr.add(seq);
		}
	}
	private void doTelnet(ByteArrayInputStream data, View view) {
		int b1 = data.read();
		int b2 = data.read();
		if (b2 == Negotiation.ECHO) {
			if (b1 == Negotiation.WILL) {
				view.setDoEcho(false);
			} else if (b1 == Negotiation.WONT) {
				view.setDoEcho(true);
			}
		} else if (b2 == Negotiation.COMPRESS2) {
			if (b1 == Negotiation.WILL) {
				view.getSession().getConnection().sendByte(Negotiation.IAC);
				view.getSession().getConnection().sendByte(Negotiation.DONT);
				view.getSession().getConnection().sendByte(Negotiation.COMPRESS2);
			} else if (b1 == Negotiation.SB) { //Skip the two following bytes
				data.read();
				data.read();
			}
		}
	}

	SgrString(SgrDecoder decoder, ByteArrayInputStream data) {
		this(decoder, data, null);
	}
	
	SgrString(SgrDecoder decoder, ByteArrayInputStream data, View view) {
		int b = 0;
		ByteArrayOutputStream buf = new ByteArrayOutputStream(data.available());
		_sgr = new LinkedList();
		// Finishes a sequence that the previous chunk cut off, before any new bytes are read.
		if(decoder.hasPartial()) {
			doSequence(decoder, buf, data);
		}
		while((b = data.read()) != Ascii.EOF) {
			if(b == Ascii.ESCAPE) {
				doSequence(decoder, buf, data);
			}
			else if(b == 10) {
				doNewLine(decoder, buf, data);
			}
			else {
				buf.write(b);
			}
		}
		try {
			_text = buf.toString("ISO-8859-1");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	
	}
	
	
	public String toString() {
		return _text;
	}
	public String getText() {
		return _text;
	}
	public Iterator getSequences() {
		return _sgr.iterator();
	}

	public void insertSequence(SgrSequence seq) {
		ListIterator iter = _sgr.listIterator(0);
		while (iter.hasNext()) {
			// Stops at the first entry with a larger offset and steps back so the new one lands
			// before it; with offsets 0, 3, 7 a new 3 goes after the existing 3, and an offset
			// larger than all is appended.
			if(((SgrSequence) iter.next()).getPos() > seq.getPos()) {
				iter.previous();
				break;
			}
		}
		iter.add(seq);
	}

}
