/*
 * Writes a run of code points as 8-bit values, putting any ECI designator the symbol source holds
 * for a position in front of that position's character.
 */
package unnamed;

import com.barcode.encoder.core.data.CodeCell;
import com.barcode.encoder.core.data.SymbolSource;
import com.barcode.encoder.core.util.EncoderUtil;

class ByteSegmentWriter {
	protected static void writeByteData(int[] input, int bytes_start, int bytes_count, BitWriter output, SymbolSource symbolSrc, boolean fnc1Present) {
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int i = 0;
		while (i < bytes_count) {
			int idxEci = bytes_start + i;
			// The ECI lookup uses the absolute index into input, not the offset within the run.
			CodeCell cell = symbolSrc.getEciAt(idxEci);
			if (cell != null) EciEncoder.encodeEci(output, cell.getValue());

			writeChar: {
				// codes 1704194-1704199 are written as 29 when FNC1 is present, otherwise skipped
				if (input[bytes_start + i] >= 1704194 && input[bytes_start + i] <= 1704199) {
					if (!fnc1Present)
						break writeChar;
					output.appendBits(29, 8);
					if (!flag)
						break writeChar;
				}

				// Codes above 255 outside the first range, such as those in 1704210-1704215,
				// produce no bits here.
				if ((input[bytes_start + i]) <= 255) {
					output.appendBits(input[bytes_start + i], 8);
				}
			}

			i++;
			if (flag)
				break;
		}
	}

	protected static boolean isByteValue(int codePoint) {
		return (((codePoint >= 1704194) & (codePoint <= 1704199)) || ((codePoint >= 1704210) & (codePoint <= 1704215)) || ((codePoint >= 0) & (codePoint <= 255)));
	}
}
