/*
 * Turns a run of code points into the 45-symbol alphanumeric form by mapping each value to its
 * position in a fixed character table and writing those positions into a BitWriter. encode first
 * counts the extra entries the input will produce, sizes a buffer, fills it with table positions,
 * then packs pairs into 11 bits and writes any leftover in 6. isEncodable separately decides
 * whether a single code point belongs to the accepted set.
 */
package unnamed;

import com.app.core.util.runtime.control.LoopControl;

class AlphanumericEncoder {

    /**
     * Position in this array is the value written: digits take 0 to 9, letters 10 to 35 and the
     * nine symbols 36 to 44, so '%' maps to 38.
     */
    private static char[] ALPHANUMERIC_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
            'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ' ', '$', '%', '*', '+', '-', '.', '/', ':'
    };

    /**
     * Linear search that returns -1 for any character not in the table, and encode stores that -1
     * as it is.
     */
    private static int indexOfChar(char c) {
        boolean flag = LoopControl.breakLoops;
        int i = 0;
        while (i < ALPHANUMERIC_CHARS.length) {
            if (c == ALPHANUMERIC_CHARS[i]) {
                return i;
            }
            i++;
            if (flag) {
                break;
            }
        }
        return -1;
    }

    public static void encode(int[] ecis, int start, int count,
                              BitWriter bitWriter, boolean countShifts) {
        int outputIndex = 0;
        boolean flag = LoopControl.breakLoops;
        int highLevelShiftCount = 0;
        // rawData is sized up front because each value in this range, and each literal '%',
        // adds an extra entry.
        int inputIndex = 0;
        while (inputIndex < count) {
            // values in this range are written as '%'
            if (countShifts && ecis[start + inputIndex] >= 1704194 && ecis[start + inputIndex] <= 1704199) {
                highLevelShiftCount++;
            }
            // a literal '%' is written twice
            if (ecis[start + inputIndex] == '%') {
                highLevelShiftCount++;
            }
            inputIndex++;
            if (flag) {
                break;
            }
        }
        int[] rawData = new int[highLevelShiftCount + count];
        int i = 0;
        while (i < count) {
            // Each value in this range writes a '%' (position 38), and since it is at least 0xFF
            // the branch below adds nothing more for it.
            if (ecis[start + i] >= 1704194 && ecis[start + i] <= 1704199) {
                rawData[outputIndex++] = indexOfChar('%');
            }
            // Values of 0xFF and above outside the range above produce no entry at all.
            if (ecis[start + i] < 0xFF) {
                char c = (char) ecis[start + i];
                rawData[outputIndex++] = indexOfChar(c);
                if (c == '%') {
                    rawData[outputIndex++] = indexOfChar('%');
                }
            }
            i++;
            if (flag) {
                break;
            }
        }
        int j = 0;
        // Two positions combine as first*45+second, at most 44*45+44 = 2024, which fits in 11
        // bits; "AC" gives 10*45+12 = 462.
        while (j < (outputIndex / 2)) {
            bitWriter.appendBits(rawData[j * 2] * 45 + rawData[j * 2 + 1], 11);
            j++;
            if (flag) {
                break;
            }
        }
        // An odd count leaves one position, written alone in 6 bits because 44 < 64.
        if (outputIndex % 2 == 1) {
            bitWriter.appendBits(rawData[outputIndex - 1], 6);
        }
    }

    /**
     * Accepts the two high ranges, digits 0x30-0x39, upper-case letters 0x41-0x5A and the listed
     * symbols, and rejects everything else, including lower case.
     */
    protected static boolean isEncodable(int codePoint) {
        return
                (codePoint >= 1704194 && codePoint <= 1704199)
                        || (codePoint >= 1704210 && codePoint <= 1704215)
                        || (codePoint >= 0x30 && codePoint <= 0x39)
                        || (codePoint >= 0x41 && codePoint <= 0x5A)
                        || (codePoint == 0x20) // space
                        || (codePoint == 0x24) // dollar
                        || (codePoint == 0x25) // percent
                        || (codePoint == 0x2A) // asterisk
                        || (codePoint == 0x2B) // plus
                        || (codePoint == 0x2D) // minus
                        || (codePoint == 0x2F) // slash
                        || (codePoint == 0x3A); // colon
    }
}
