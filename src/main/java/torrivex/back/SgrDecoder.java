package torrivex.back;

import java.io.ByteArrayInputStream;

import torrivex.back.Constants.Ascii;

/**
 * This class takes bytes from an InputStream and assembles SgrSequence
 * objects from them. Instances of this class keep state that lets the
 * assembly continue when a SgrSequence is interrupted by the end of the
 * stream. Therefore, it is important that only one instance of SgrDecoder
 * is used for the processing of a Mud server data stream.
 *
*/

class SgrDecoder {
	/**
	 * Leftover bytes from an incomplete sequence.
	 */
	private byte[] _partial = null;
	
	/**
	 * Temporary buffer
	 */
	private byte[] _buffer = new byte[128];
	
	/**
	 * Takes data up to and including the first letter.
	 */
	SgrSequence processCSI(ByteArrayInputStream data) {
		// The decoder reads one CSI sequence. Bytes left over from a sequence cut off at the end
		// of the stream are put back first, so the sequence can be finished in the next chunk.
		int b, i = 0;
		if(_partial != null) {
			System.arraycopy(_partial, 0, _buffer, 0, _partial.length);
			i = _partial.length;
			_partial = null;
		}
		while(((b = data.read()) != Ascii.EOF) && !Character.isLetter((char)b) && i < _buffer.length) {
			_buffer[i++] = (byte)b;
		}
		// A full buffer of 128 bytes without a final letter is dropped, and no partial is kept.
		if(i == _buffer.length) {
			// Sequence too long, throw it away
			return null;
		}
		// The stream ended before the final letter, so the bytes are kept for the next call.
		if(b == Ascii.EOF) {
			_partial = new byte[i];
			System.arraycopy(_buffer, 0, _partial, 0, i);
			return null;
		}
		try {
			return new SgrSequence(_buffer, i, (byte) b);
		} catch(UnsupportedCSIException e) {
			return null;
		}
	}

	/**
	 * Newlines become sequences of type '\n' with the single code 0.
	 */
	SgrSequence processNewLine(ByteArrayInputStream data) {
		_buffer[0] = '\n';
		try {
			return new SgrSequence(_buffer, 1, (byte) '\n');
		} catch(UnsupportedCSIException e) {
			return null;
		}
	}

	/**
	 * Returns true if there are leftover bytes in this instance
	 * of SgrDecoder.
	 */
	boolean hasPartial() {
		return _partial != null;
	}
	
}
