/*
 * Compacts a run of characters into base-30 codeword pairs using four character sets (upper case,
 * lower case, a digit set and a punctuation set), each a 30-entry row of MODE_TABLES. encode walks
 * the input with a current mode: it emits a character directly when the mode holds it, shifts a
 * nearby one-off into another set, and otherwise emits latch tokens and switches mode. The helper
 * methods classify characters and find positions in the rows. Every loop reads
 * LoopState.loopCounter on entry and stops after one pass when it is nonzero, and encode raises
 * that counter when Flags.counterEnabled is nonzero, so the value carries over between calls.
 */
package unnamed;

import com.app.core.util.runtime.Flags;
import com.app.core.util.runtime.state.LoopState;

class HighLevelEncoder {

    private static final int CR = 13;
    private static final int HT = 9;
    private static final int LF = 10;
    /**
     * The four mode constants are distinct bits (1, 2, 4, 8), so flagsFor can OR several into one
     * set and the tests use &.
     */
    private static final int MIXED_MODE = 8;
    /**
     * Values 257 to 262 mark control entries in MODE_TABLES; encode emits their row positions from
     * indexInMode, not the values themselves.
     */
    private static final int BINARY_SHIFT = 259;
    private static final int LOWER_MODE = 2;
    private static final int DIGIT_MODE = 4;
    /**
     * Also used as the shift token into MIXED_MODE and as the filler that makes the token count
     * even.
     */
    private static final int PAD_CODE = 29;
    private static final int UPPER_MODE = 1;
    private static final int PUNCT_SHIFT = 257;
    private static final int MIXED_LATCH = 261;
    private static final int LOWER_LATCH = 258;
    private static final int UPPER_LATCH = 260;
    private static final int SHIFT_FLAG = 262;

    /**
     * Rows 0 to 3 serve UPPER, LOWER, DIGIT and MIXED mode, and their 30 entries keep each
     * position within one base-30 digit; in row 0, A-Z take 0-25, space 26, BINARY_SHIFT 27 and
     * UPPER_LATCH 28.
     */
    private static final int[][] MODE_TABLES = new int[][]{{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 32, BINARY_SHIFT, UPPER_LATCH, SHIFT_FLAG}, {97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 32, LOWER_LATCH, UPPER_LATCH, SHIFT_FLAG}, {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 38, CR, HT, 44, 58, 35, 45, 46, 36, 47, 43, 37, 42, 61, 94, MIXED_LATCH, 32, BINARY_SHIFT, PUNCT_SHIFT, SHIFT_FLAG}, {59, 60, 62, 64, 91, 92, 93, 95, 96, 126, 33, CR, HT, 44, 58, LF, 45, 46, 36, 47, 34, 124, 42, 40, 41, 63, 123, 125, 39, PUNCT_SHIFT},};

    /**
     * DIGIT_MODE looks up row 2 through mixedIndex and MIXED_MODE looks up row 3 through
     * punctIndex; any other mode gives -1.
     */
    private static int charCode(char c, int mode) {
        if (mode == UPPER_MODE) {
            return upperIndex(c);
        } else if (mode == LOWER_MODE) {
            return lowerIndex(c);
        } else if (mode == DIGIT_MODE) {
            return mixedIndex(c);
        } else if (mode == MIXED_MODE) {
            return punctIndex(c);
        }
        return -1;
    }

    /**
     * Returns the position of a code in the mode's row, for example 25 for MIXED_LATCH in
     * DIGIT_MODE and 29 for PUNCT_SHIFT in MIXED_MODE, or -1 when the code is absent.
     */
    private static int indexInMode(int code, int mode) {
        int index = 0;
        int flag = LoopState.loopCounter;
        int modeIndex;
        selectTable:
        {
            // With the counter at zero, UPPER, LOWER, DIGIT and MIXED pick rows 0 to 3, and any
            // other mode falls back to row 0.
            if (mode == UPPER_MODE && flag == 0) {
                modeIndex = 0;
            } else {
                if (mode == LOWER_MODE) {
                    modeIndex = 1;
                    if (flag == 0) {
                        break selectTable;
                    }
                } else {
                    modeIndex = 0;
                }
                if (mode == DIGIT_MODE) {
                    modeIndex = 2;
                    if (flag == 0) {
                        break selectTable;
                    }
                }
                if (mode == MIXED_MODE) {
                    modeIndex = 3;
                }
            }
        }

        while (index < MODE_TABLES[modeIndex].length) {
            if (MODE_TABLES[modeIndex][index] == code) {
                return index;
            }
            index++;
            if (flag != 0) {
                break;
            }
        }
        return -1;
    }

    /**
     * Picks one mode from a flag set in priority order upper, lower, digit, mixed; with bothCase
     * only upper or mixed qualify, and the result is 0 when no allowed flag is set.
     */
    private static int shiftMode(int charFlags, boolean bothCase) {
        int newMode = 0;
        if (!bothCase) {
            if ((charFlags & UPPER_MODE) > 0) {
                newMode = UPPER_MODE;
            } else if ((charFlags & LOWER_MODE) > 0) {
                newMode = LOWER_MODE;
            } else if ((charFlags & DIGIT_MODE) > 0) {
                newMode = DIGIT_MODE;
            } else if ((charFlags & MIXED_MODE) > 0) {
                newMode = MIXED_MODE;
            }
        } else {
            if ((charFlags & UPPER_MODE) > 0) {
                newMode = UPPER_MODE;
            } else if ((charFlags & MIXED_MODE) > 0) {
                newMode = MIXED_MODE;
            }
        }
        return newMode;
    }

    private static boolean isUpperOrSpace(char c) {
        return (c >= 'A' && c <= 'Z' || c == ' ');
    }

    private static int upperIndex(char c) {
        return (c >= 'A' && c <= 'Z' ? c - 65 : c == ' ' ? 26 : -1);
    }

    /**
     * Space gives UPPER|LOWER|DIGIT = 7 because it sits in rows 0, 1 and 2, ',' gives DIGIT|MIXED
     * = 12 and 'a' gives LOWER = 2.
     */
    private static int flagsFor(char c, int latchMode) {
        int flags = 0;
        if (isUpperOrSpace(c)) {
            flags |= UPPER_MODE;
        }
        if (isLowerOrSpace(c)) {
            flags |= LOWER_MODE;
        }
        if (isMixedChar(c)) {
            flags |= DIGIT_MODE;
        }
        if (isPunctChar(c)) {
            flags |= MIXED_MODE;
        }
        return flags;
    }

    public static int[] encode(int[] data, int offset, int length) {
        int flag = LoopState.loopCounter;
        // Sized for three tokens per character, the most one character emits when the counter is
        // zero.
        int[] token = new int[length * 3];
        int tokenLength = 0;
        int oldMode = UPPER_MODE;
        int newMode = UPPER_MODE;

        for (int index = 0; index < length; index++) {
            int code = data[offset + index];
            int charFlags = flagsFor((char) code, oldMode);
            encodeChar:
            {
                // When the current mode holds the character, only its position is emitted and the
                // mode stays the same.
                if ((charFlags & oldMode) > 0) {
                    token[tokenLength++] = charCode((char) code, oldMode);
                    if (flag == 0) {
                        newMode = oldMode;
                        break encodeChar;
                    }
                }
                // a shift only pays off when the following character still fits the current mode
                boolean nextIsShift = !(index + 1 < length - 1 && (flagsFor((char) data[offset + index + 1], oldMode) & oldMode) == 0);
                // nextIsShift is also true when the next character is the last one or there is
                // none (length 5, index 3: 4 < 4 fails). A shift needs a MIXED flag, or an UPPER
                // flag while in LOWER_MODE, and the mode is kept; from UPPER in "A,B" the ','
                // becomes 29, 13.
                if (nextIsShift && canShift(oldMode, charFlags)) {
                    int shiftedMode = shiftMode(charFlags, true);
                    token[tokenLength++] = digitShiftCode(oldMode, shiftedMode);
                    token[tokenLength++] = charCode((char) code, shiftedMode);
                    if (flag == 0) {
                        newMode = oldMode;
                        break encodeChar;
                    }
                }
                // Otherwise latch: with the counter at zero the tokens are, from UPPER, 27 to
                // LOWER, 28 to DIGIT, 28 25 otherwise; from LOWER, 28 28 to UPPER, 28 to DIGIT, 28
                // 25 otherwise; from DIGIT, 28 to UPPER, 27 to LOWER, 25 otherwise; from MIXED, 29
                // to UPPER, 29 27 to LOWER, 29 28 otherwise.
                newMode = shiftMode(charFlags, false);

                latch:
                {
                    if (oldMode == UPPER_MODE) {
                        if (newMode == LOWER_MODE) {
                            token[tokenLength++] = indexInMode(BINARY_SHIFT, UPPER_MODE);
                            if (flag == 0) {
                                break latch;
                            }
                        }
                        if (newMode == DIGIT_MODE) {
                            token[tokenLength++] = indexInMode(UPPER_LATCH, UPPER_MODE);
                            if (flag == 0) {
                                break latch;
                            }
                        }
                        token[tokenLength++] = indexInMode(UPPER_LATCH, UPPER_MODE);
                        token[tokenLength++] = indexInMode(MIXED_LATCH, DIGIT_MODE);
                        if (flag == 0) {
                            break latch;
                        }
                    }
                    if (oldMode == LOWER_MODE) {
                        if (newMode == UPPER_MODE) {
                            token[tokenLength++] = indexInMode(UPPER_LATCH, LOWER_MODE);
                            token[tokenLength++] = indexInMode(PUNCT_SHIFT, DIGIT_MODE);
                            if (flag == 0) {
                                break latch;
                            }
                        }
                        if (newMode == DIGIT_MODE) {
                            token[tokenLength++] = indexInMode(UPPER_LATCH, LOWER_MODE);
                            if (flag == 0) {
                                break latch;
                            }
                        }
                        token[tokenLength++] = indexInMode(UPPER_LATCH, LOWER_MODE);
                        token[tokenLength++] = indexInMode(MIXED_LATCH, DIGIT_MODE);
                        if (flag == 0) {
                            break latch;
                        }
                    }
                    if (oldMode == DIGIT_MODE) {
                        if (newMode == UPPER_MODE) {
                            token[tokenLength++] = indexInMode(PUNCT_SHIFT, DIGIT_MODE);
                            if (flag == 0) {
                                break latch;
                            }
                        }
                        if (newMode == LOWER_MODE) {
                            token[tokenLength++] = indexInMode(BINARY_SHIFT, DIGIT_MODE);
                            if (flag == 0) {
                                break latch;
                            }
                        }
                        token[tokenLength++] = indexInMode(MIXED_LATCH, DIGIT_MODE);
                        if (flag == 0) {
                            break latch;
                        }
                    }

                    if (newMode == UPPER_MODE) {
                        token[tokenLength++] = indexInMode(PUNCT_SHIFT, MIXED_MODE);
                        if (flag == 0) {
                            break latch;
                        }
                    }
                    if (newMode == LOWER_MODE) {
                        token[tokenLength++] = indexInMode(PUNCT_SHIFT, MIXED_MODE);
                        token[tokenLength++] = indexInMode(BINARY_SHIFT, UPPER_MODE);
                        if (flag == 0) {
                            break latch;
                        }
                    }
                    token[tokenLength++] = indexInMode(PUNCT_SHIFT, MIXED_MODE);
                    token[tokenLength++] = indexInMode(UPPER_LATCH, UPPER_MODE);
                }
                // The character's position in newMode follows the latch tokens, and newMode
                // becomes the current mode for the next character.
                token[tokenLength++] = charCode((char) code, newMode);
            }
            oldMode = newMode;
            if (flag != 0) {
                break;
            }
        }
        // From UPPER, "Ab" yields 0, then 27 and 1 for the latch to lower, so an odd count of 3
        // gets a pad of 29.
        if ((tokenLength % 2) != 0) {
            token[tokenLength++] = PAD_CODE;
        }
        // pack each pair of tokens into one base-30 value
        int output[] = new int[(tokenLength / 2) + 1];
        // output[0] holds the pair count, and each pair is at most 29*30+29 = 899; the tokens 0,
        // 27, 1, 29 become [2, 27, 59].
        output[0] = tokenLength / 2;
        int s = 0;
        while (s < (tokenLength / 2)) {
            output[s + 1] = 30 * token[s * 2] + token[(s * 2) + 1];
            s++;
            if (flag != 0) {
                break;
            }
        }
        if (Flags.counterEnabled != 0) {
            LoopState.loopCounter = flag + 1;
        }
        return output;
    }

    /**
     * The shift token depends only on the target set, and any target other than MIXED_MODE or
     * UPPER_MODE gives -1.
     */
    private static int digitShiftCode(int fromMode, int toMode) {
        if (toMode == MIXED_MODE) {
            return PAD_CODE;
        } else if (toMode == UPPER_MODE) {
            return 27;
        }
        return -1;
    }

    /**
     * toModeFlag is the character's flag set: any MIXED flag allows a shift, while an UPPER flag
     * allows one only from LOWER_MODE.
     */
    private static boolean canShift(int fromMode, int toModeFlag) {
        return ((MIXED_MODE & toModeFlag) != 0 || ((fromMode == LOWER_MODE) && ((UPPER_MODE & toModeFlag) != 0)));
    }

    private static boolean isLowerOrSpace(char c) {
        return (c >= 'a' && c <= 'z' || c == ' ');
    }

    private static int lowerIndex(char c) {
        return (c >= 'a' && c <= 'z' ? c - 97 : c == ' ' ? 26 : -1);
    }

    /**
     * Digits are tested by range, and the rest of row 2 is scanned from position 10, which also
     * matches space at position 26.
     */
    private static boolean isMixedChar(char c) {
        int flag = LoopState.loopCounter;
        if (c >= '0' && c <= '9') {
            return true;
        }
        int i = 10;
        while (i < MODE_TABLES[2].length) {
            if (c == MODE_TABLES[2][i]) {
                return true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Digits map to themselves (0-9) and '&' maps to 10.
     */
    private static int mixedIndex(char c) {
        int flag = LoopState.loopCounter;
        int i = 0;
        while (i < MODE_TABLES[2].length) {
            if (c == MODE_TABLES[2][i]) {
                return i;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return -1;
    }

    /**
     * Only row 3 is scanned, so space and letters never count as punctuation here.
     */
    private static boolean isPunctChar(char c) {
        int flag = LoopState.loopCounter;
        int i = 0;

        while (i < MODE_TABLES[3].length) {
            if (c == MODE_TABLES[3][i]) {
                return true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * ';' is at position 0 and ',' at 13.
     */
    private static int punctIndex(char c) {
        int flag = LoopState.loopCounter;
        int i = 0;
        while (i < MODE_TABLES[3].length) {
            if (c == MODE_TABLES[3][i]) {
                return i;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return -1;
    }
}
