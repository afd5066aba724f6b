/*
 * Packs each code point of a run into 13 bits after folding its two-byte value into a dense
 * number.
 */
package unnamed;

import com.barcode.encoder.core.util.EncoderUtil;

class KanjiSegmentWriter {
	private static int kanjiSeed = 2335;
	
	protected static void writeKanjiData(int[] input, int inStart, int inCount, BitWriter output) {
		int i = 0;
		while (i < inCount) {
			output.appendBits(KanjiSegmentWriter.toKanjiCode(input[(inStart + i)]), 13);
			i++;
			if (EncoderUtil.EncoderFlags.FLAG) {
				break;
			}
		}
	}

	protected static boolean isKanjiChar(int kanji) {
		return ((((kanji >= 33088 ? 1 : 0) & (kanji <= 40956 ? 1 : 0)) != 0) 
				|| (((kanji >= 57408 ? 1 : 0) & (kanji <= 60351 ? 1 : 0)) != 0));
	}

	private static int toKanjiCode(int kanji) {
	    if (kanji > 40956) {
	      kanji -= 49472;
	    } else {
	      kanji -= 33088;
	    }

	    int dataByte = kanji >> 8 & 0xFF; 
	    // High byte times 192 plus low byte: 60351 minus 49472 is 0x2A7F, giving 42 * 192 + 127 =
	    // 8191, the largest 13-bit value.
	    dataByte = dataByte * 192 + (kanji & 0xFF);

	    return dataByte;
	  }
	
}
