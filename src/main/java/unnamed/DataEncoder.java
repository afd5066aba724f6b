/*
 * Turns an array of digit character codes into a 42-entry output. The number is split by a
 * big-integer divisor and a scale into four parts, and each part becomes an eight-entry symbol row
 * through segment tables and BitPacker. A weighted checksum over those rows picks two corner
 * patterns, and assemble lays the rows and corners out in a fixed order. The static block must run
 * before encode, because toLongParts reads modulus and scale. All state is static and is only read
 * after initialisation.
 */
package unnamed;

import java.math.BigInteger;

public class DataEncoder {

	private static int totalBits = 42;
	private static int columns = 8;
	private static int layers = 4;
	private static int sideLength = 5;

	/**
	 * Rows are indexed by check / 9 and check % 9, each 0..8 for checks up to 80, and each row
	 * needs sideLength entries.
	 */
	private static int[][] cornerTable = new int[][] {};

	private static int offsetColumn = 0;
	private static int thresholdColumn = 1;
	private static int firstCount = 2;
	private static int secondCount = 3;
	private static int thirdCount = 4;
	private static int fourthCount = 5;
	private static int fifthCount = 6;
	private static int divisorColumn = 7;

	private static int[][] shortTable = new int[][] {};
	private static int[][] longTable = new int[][] {};

	private static int groupCount = 4;
	private static String modulus;
	private static int scale;

	static {
		char[] masked = "".toCharArray();

		// XOR-unmask the stored modulus digits
		int count = masked.length;
		int k = 0;
		int step;
		if (count > 1 && count <= k) {
		} else {
			do {
				step = k;
				for (; ; ) {
					char x = masked[k];
					char y;
					switch (step % 5) {
						case 0:
							y = '/';
							break;
						case 1:
							y = 'k';
							break;
						case 2:
							y = 28;
							break;
						case 3:
							y = 'v';
							break;
						default:
							y = 22;
					}
					masked[k] = (char) (x ^ y);
					k = step + 1;
					// With a non-empty array the inner loop breaks after one character, so the
					// outer loop advances k by one per pass until it reaches count.
					if (count != 0) {
						break;
					}
					step = k;
					k = count;
				}
			} while (count > k);
		}

		modulus = new String(masked).intern();
		scale = 1597;
	}

	private static boolean isEvenLayer(int row) {
		return row == 0 || row == 2;
	}

	/**
	 * Picks the first row whose threshold is at least value, so thresholds are expected in
	 * ascending order; returns -1 when value exceeds all of them, and buildMatrix then throws
	 * ArrayIndexOutOfBoundsException on index -1.
	 */
	private static int findSegment(long value, int row) {
		int i = 0;
		if (isEvenLayer(row)) {
			for (i = 0; i < shortTable.length; i++) {
				if (value <= shortTable[i][thresholdColumn]) {
					return i;
				}
			}
		} else {
			for (i = 0; i < longTable.length; i++) {
				if (value <= longTable[i][thresholdColumn]) {
					return i;
				}
			}
		}
		return -1;
	}

	private static int checksum(int[][] symbols) {

		int w = 1;
		int sum = 0;
		for (int i = 0; i < groupCount; i++) {
			for (int j = 0; j < columns; j++) {
				// Weights run 1, 3, 9, 27, ... mod 79 across all 32 symbols in row order, so the
				// sum lies in 0..78.
				sum = (sum + symbols[i][j] * w) % 79;
				w = (w * 3) % 79;
			}
		}
		// The two shifts leave out 8 and 72 and widen the range to 0..80; e.g. 71 becomes 72 and
		// then 73, giving corner rows 8 and 1.
		if (sum >= 8) {
			sum++;
		}
		if (sum >= 72) {
			sum++;
		}
		return sum;
	}

	private static int[] assemble(int[][] symbols, int check) {

		// 8 + 5 + 8 + 8 + 5 + 8 entries fill totalBits exactly.
		int[] output = new int[totalBits];
		int index = 0;

		for (int i = 0; i < columns; i++) {
			output[index++] = symbols[0][i];
		}

		for (int i = 0; i < sideLength; i++) {
			output[index++] = cornerTable[check / 9][i];
		}

		for (int i = 0; i < columns; i++) {
			output[index++] = symbols[1][columns - i - 1];
		}

		for (int i = 0; i < columns; i++) {
			output[index++] = symbols[3][i];
		}

		for (int i = 0; i < sideLength; i++) {
			output[index++] = cornerTable[check % 9][sideLength - i - 1];
		}

		for (int i = 0; i < columns; i++) {
			output[index++] = symbols[2][columns - i - 1];
		}

		return output;
	}

	private static int[][] buildMatrix(long[] values) {

		int[][] symbols = new int[groupCount][columns];

		for (int i = 0; i < groupCount; i++) {
			int[] lowBits, highBits;

			if (isEvenLayer(i)) {
				int segment = findSegment(values[i], i);
				// Even rows divide the offset value and put the quotient in even columns. Odd rows
				// below use the fifthCount column and take the remainder first, so the two layouts
				// differ in order and in the pack flag.
				long delta = values[i] - shortTable[segment][offsetColumn];
				long quotient = delta / shortTable[segment][divisorColumn];
				long remainder = delta % shortTable[segment][divisorColumn];

				lowBits = BitPacker.pack((int) quotient, shortTable[segment][firstCount], layers,
						shortTable[segment][thirdCount], true);
				highBits = BitPacker.pack((int) remainder, shortTable[segment][secondCount], layers,
						shortTable[segment][fourthCount], false);
			} else {
				int segment = findSegment(values[i], i);
				long delta = values[i] - longTable[segment][offsetColumn];
				long quotient = delta % longTable[segment][fifthCount];
				long remainder = delta / longTable[segment][fifthCount];

				lowBits = BitPacker.pack((int) quotient, longTable[segment][firstCount], layers,
						longTable[segment][thirdCount], false);
				highBits = BitPacker.pack((int) remainder, longTable[segment][secondCount], layers,
						longTable[segment][fourthCount], true);
			}

			for (int j = 0; j < layers; j++) {
				symbols[i][j * 2] = lowBits[j];
				symbols[i][j * 2 + 1] = highBits[j];
			}
		}

		return symbols;
	}

	private static long[] toLongParts(int[] data) {

		String asString = "";
		for (int i = 0; i < data.length; i++) {
			// Each int is taken as a character code, so data must hold digits such as 49 for '1';
			// otherwise the BigInteger constructor throws NumberFormatException.
			asString += (char) data[i];
		}

		BigInteger big = new BigInteger(asString);
		BigInteger divisor = new BigInteger(modulus);

		BigInteger quotient = big.divide(divisor);
		BigInteger remainder = big.mod(divisor);

		// longValue keeps only the low 64 bits, so quotients beyond the long range are silently
		// truncated.
		long q = quotient.longValue();
		long r = remainder.longValue();

		long[] parts = new long[groupCount];
		// Example: q = 5000 gives parts 3 and 209, since 3 * 1597 = 4791.
		parts[0] = q / scale;
		parts[1] = q % scale;
		parts[2] = r / scale;
		parts[3] = r % scale;

		return parts;
	}

	public static int[] encode(int[] data) {

		long[] parts = toLongParts(data);
		int[][] matrix = buildMatrix(parts);
		return assemble(matrix, checksum(matrix));
	}

}
