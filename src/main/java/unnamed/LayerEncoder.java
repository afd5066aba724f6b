/*
 * Encodes a list of values into one flat table. Each value becomes an eight-entry symbol row
 * through a segment table and BitPacker, and a checksum mod 211 over those rows is itself encoded
 * as an extra row. interleave puts that row first, then fixed five-entry layer patterns and the
 * symbol rows, alternately forward and reversed. decodeBits is a separate path: it hands a parsed
 * bit sequence to SymbolDecoder and returns null when parsing or decoding fails.
 */
package unnamed;

import com.codec.core.common.bits.sequence.BitSequence;
import com.codec.core.common.bits.sequence.BitSequences;

public class LayerEncoder {

	private static int columnCount = 8;
	private static int layerCount = 4;

	private static int[][] layerTable = new int[][] {};
	private static int[][] indexTable = new int[][] {};
	private static int[][] coefficientTable = new int[][] {};

	private static int offsetColumn = 0;
	private static int thresholdColumn = 1;
	private static int firstCount = 2;
	private static int secondCount = 3;
	private static int thirdCount = 4;
	private static int fourthCount = 5;
	private static int fifthCount = 6;
	private static int divisorColumn = 7;

	private static int[][] shortTable = new int[][] {};

	private static int findLayerIndex(int value) {

		for (int i = 0; i < shortTable.length; i++) {
			if (value <= shortTable[i][thresholdColumn]) {
				return i;
			}
		}
		return -1;
	}

	private static int checksum(int[][] symbols) {

		int total = 0;
		// indexTable row rows / 2 - 1 gives each symbol row its coefficient-table row; e.g. with 4
		// rows, row 0 uses index entry 0 and coefficient column 1, and row 3 uses entry 2 and
		// column 0.
		int segment = (symbols.length / 2) + 1;

		for (int i = 0; i < symbols.length; i++) {
			int table = indexTable[segment - 2][(i + 1) / 2];
			int w = coefficientTable[table][(i + 1) % 2];

			for (int j = 0; j < columnCount; j++) {
				total = (total + symbols[i][j] * w) % 211;
				w = (w * 3) % 211;
			}
		}

		// Adding (rows - 3) * 211 makes the check value also carry the row count, so the value
		// passed to encodeSymbols grows with input length.
		return (symbols.length - 3) * 211 + total;
	}

	public static int[] decodeBits(int[] bits) {

		int[] result = null;
		BitSequence boolBits = BitSequences.parse(bits);
		if (boolBits != null) {
			SymbolDecoder decoder = new SymbolDecoder(boolBits, false);
			if (decoder.canDecode()) {
				result = decoder.getBits();
			}
		}
		return result;
	}

	private static int[][] selectLayers(int length) {
		int[][] result = new int[length][5];
		for (int i = 0; i < length; i++) {
			// indexTable row length - 2 must have at least length entries, and each chosen
			// layerTable row must have at least five.
			int layerIdx = indexTable[length - 2][i];
			int[] source = layerTable[layerIdx];
			for (int j = 0; j < 5; j++) {
				result[i][j] = source[j];
			}
		}
		return result;
	}

	private static int[] interleave(int[][] symbols, int[][] association) {

		// Counts the association row; e.g. 3 symbol rows give length 4, halfLength 2 and a
		// 42-entry table laid out as association, layer 0, row 0 reversed, row 1, layer 1, row 2
		// reversed.
		int length = symbols.length + 1;
		int halfLength = (length + 1) / 2;

		int[] table = new int[length * 8 + halfLength * 5];
		int[][] currentLayers = selectLayers(halfLength);

		int index = 0;
		int groupIndex = 0;

		for (int i = 0; i < length + halfLength; i++) {

			if (i == 0) {
				for (int j = 0; j < 8; j++) {
					table[index++] = association[0][j];
				}
				continue;
			}

			// Every third step from 1 places a layer pattern, numbered by i / 3; the other steps
			// consume symbol rows in order.
			if (i % 3 == 1) {
				for (int j = 0; j < 5; j++) {
					table[index++] = currentLayers[i / 3][j];
				}
				continue;
			}

			if (i % 3 == 0) {
				for (int j = 0; j < 8; j++) {
					table[index++] = symbols[groupIndex][j];
				}
			} else {
				for (int j = 0; j < 8; j++) {
					table[index++] = symbols[groupIndex][7 - j];
				}
			}

			groupIndex++;
		}

		return table;
	}

	private static int[][] encodeSymbols(int[] bits) {

		int[][] result = new int[bits.length][columnCount];

		for (int k = 0; k < bits.length; k++) {
			int layerIndex = findLayerIndex(bits[k]);
			int value = bits[k];
			int offset = shortTable[layerIndex][offsetColumn];
			// Value minus the segment offset is split by the segment divisor; the quotient fills
			// even columns and the remainder odd columns.
			long delta = (value - offset) / shortTable[layerIndex][divisorColumn];
			long remainder = (value - offset) % shortTable[layerIndex][divisorColumn];

			int[] firstCode = BitPacker.pack((int) delta, shortTable[layerIndex][firstCount],
					layerCount, shortTable[layerIndex][thirdCount], false);
			int[] secondCode = BitPacker.pack((int) remainder, shortTable[layerIndex][secondCount],
					layerCount, shortTable[layerIndex][fourthCount], true);

			for (int i = 0; i < layerCount; i++) {
				result[k][i * 2] = firstCode[i];
				result[k][i * 2 + 1] = secondCode[i];
			}
		}

		return result;
	}

	public static int[] encode(int[] bits) {

		int[][] symbols = encodeSymbols(bits);
		int check = checksum(symbols);
		int[][] association = encodeSymbols(new int[] { check });
		return interleave(symbols, association);
	}

}
