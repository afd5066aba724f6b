/*
 * Writes a run of ASCII digits in groups of three, each group as a 10-bit number, with a shorter
 * final group of one or two digits written in 4 or 7 bits. The digits are first turned into group
 * values, then the group bits and zero padding are appended to the BitWriter.
 */
package unnamed;

import com.barcode.encoder.core.util.EncoderUtil;

class NumericSegmentWriter {

	protected static void writeNumericData(int[] input, int inStart, int inLength, BitWriter output) {
		boolean flag = EncoderUtil.EncoderFlags.FLAG;
		int rem = inLength % 3;
		int[] digits = toDigitGroups(input, inStart, inLength);
		// The last slot holds the leftover digits; when the length divides by three it stays 0 and
		// is never written.
		int last = bitLength(digits[digits.length - 1]);		
		int i = 0;		
		while (i < digits.length - 1) {
			output.appendBits(digits[i], 10);
			i++;
			if (flag) {
				break;
			}
		}
		// one leftover digit takes 4 bits
		if (rem == 1) {
			i = last;
			while (i < 4) {
				output.appendBits(0, 1);
				i++;
				if (flag) {
					break;
				}
			}
			output.appendBits(digits[(digits.length - 1)], last);
			if (!flag)
				return;

		}
		// two leftover digits take 7 bits
		if (rem == 2) {
			// Zero bits fill from the value's bit length up to the width: for "12345" the tail is
			// 45, which is 6 bits long, so one 0 precedes it to make 7.
			i = last;
			while (i < 7) {
				output.appendBits(0, 1);
				i++;
				if (flag) {
					break;
				}
			}
			output.appendBits(digits[(digits.length - 1)], last);

		}
	}

	protected static boolean isDigit(int codePoint) {
		return ((codePoint >= 48 ? 1 : 0) & (codePoint <= 57 ? 1 : 0)) != 0;
	}

	private static int[] toDigitGroups(int[] input, int startIndex, int inputLength) {
		int numTripletGroups = inputLength / 3;
		int rem = inputLength % 3;
		int[] value = new int[numTripletGroups + 1];

		int i;
		for (i = 0; i < numTripletGroups; i++) {
			value[i] = (digitValue(input[(i * 3 + startIndex)]) * 100 +
					digitValue(input[(i * 3 + startIndex + 1)]) * 10 + digitValue(input[(i * 3 + startIndex + 2)]));
			if (EncoderUtil.EncoderFlags.FLAG)
				break;
		}
		value[numTripletGroups] = 0;
		for (i = 0; i < rem; i++) {
			value[numTripletGroups] *= 10;
			value[numTripletGroups] += digitValue(input[(numTripletGroups * 3 + startIndex + i)]);
			if (EncoderUtil.EncoderFlags.FLAG) {
				break;
			}
		}
		return value;
	}

	private static int digitValue(int codePoint) {
		return codePoint - 48;
	}

	/**
	 * Counts significant bits, giving 0 for a value of 0.
	 */
	private static int bitLength(int value) {
		int temp;
		int result = 0;
		int i;
		for (i = 0; i < 11; i++)

		{

			temp = value;
			if (temp == 0)
				break;
			result++;
			value = value >> 1;
			if (EncoderUtil.EncoderFlags.FLAG) {
				break;
			}
		}

		return result;
	}
}
