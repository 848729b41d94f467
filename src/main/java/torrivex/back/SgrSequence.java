package torrivex.back;

import java.io.UnsupportedEncodingException;

/**
 * A sequence of ASCII bytes containing ANSI Control Sequence Introducer (CSI) &
 * Select Graphic Rendition (SGR) information. 
 * 
*/

public class SgrSequence {
	
	/**
	 * The list of sub-sequences that this sequence is made up from.
	 */
	private int[] _codes;
	
	/**
	 * The command code that terminated the sequence
	 */
	public byte _type;

	/**
	 * The position within the string where to insert the sequence
	 */
	private int _pos = 0;
	
	
	SgrSequence(byte[] seq, int len, byte type) throws UnsupportedCSIException {
		if (type == '\n') {
			_codes = new int[1];
			_codes[0] = 0;
			_type = type;
		}
		else if(seq[0] != '[' || !(type == 'm' || type == 'g' || type == 'n')) {
			throw new UnsupportedCSIException(new String(seq, 0, len), type);
		} else {
			String seqStr;
			try {
				seqStr = new String(seq, 1, len-1, "ISO-8859-1");
			} catch(UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			// Empty fields count as 0, so "[;1m" gives the codes {0,1}.
			String subseq[] = seqStr.split(";");
			_codes = new int[subseq.length];
			_type = type;
			for(int i=0; i<subseq.length; i++) {
				if(subseq[i].equals("")) {
					_codes[i] = 0;
				} else {
					try {
						_codes[i] = Integer.parseInt(subseq[i]);
					} catch(NumberFormatException e) {
						throw new UnsupportedCSIException(new String(seq, 0, len), type);
					}
				}
			}
		}
	}
	
	public int[] getCodes() {
		return _codes;
	}
	
	
	/**
	 * Set position
	 */
	void setPos(int pos) {
		_pos = pos;
	}

	/**
	 * Get position
	 */
	public int getPos() {
		return _pos;
	}
}
