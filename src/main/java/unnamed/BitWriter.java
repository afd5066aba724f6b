/*
 * Accumulates a bit stream most-significant bit first in a fixed array of 32-bit words, then reads
 * it back as bytes. appendBits feeds bits one at a time through writeBit, which ORs each bit into
 * the current position and steps the cursor. getSizeInBytes and toByteArray read that cursor, so
 * the byte view covers everything appended since the last reset.
 */
package unnamed;

import com.app.core.util.runtime.control.LoopControl;
import java.util.Arrays;

class BitWriter {

    /**
     * Holds 1000 words, so 32000 bits can be written before the index runs past the array.
     */
    private int[] words;
    private int wordIndex;
    /**
     * Counts down from 31 within words[wordIndex], and 31 means the current word is still empty.
     */
    private int bitIndex;

    public BitWriter() {
        this.words = new int[1000];
        this.reset();
    }

    private void writeBit(int bit) {
        // OR only sets bits, so this relies on reset having cleared the word first.
        this.words[this.wordIndex] |= bit << this.bitIndex;
        this.advance(1);
    }

    private void advance(int bitAmount) {
        this.wordIndex += bitAmount / 32;
        this.bitIndex -= bitAmount % 32;
        if (this.bitIndex < 0) {
            this.wordIndex++;
            this.bitIndex += 32;
        }
    }

    public void reset() {
        Arrays.fill(this.words, 0);
        this.wordIndex = 0;
        this.bitIndex = 31;
    }

    public void appendBits(int value, int numBits) {
        boolean flag = LoopControl.breakLoops;
        for (int i = 0; i < numBits; i++) {
            this.writeBit((value >> (numBits - i - 1)) & 0x01);
            if (flag) {
                break;
            }
        }
    }

    public int getSizeInBytes() {
        // After 11 bits, wordIndex is 0 and bitIndex is 20, so 31-20 = 11 bits give one full byte
        // plus one partial byte, 2 bytes in all.
        int size = this.bitIndex == 31 ? this.wordIndex * 4 : this.wordIndex * 4 + ((31 - this.bitIndex) / 8) + (((31 - this.bitIndex) % 8 == 0) ? 0 : 1);
        return size;
    }

    public int[] toByteArray() {
        boolean flag = LoopControl.breakLoops;
        int sizeInBytes = this.getSizeInBytes();
        int[] output = null;
        // Returns null, not an empty array, when nothing has been written.
        if (sizeInBytes != 0) {
            output = new int[sizeInBytes];
            int index = 0;
            while (index < sizeInBytes) {
                output[index] = (this.words[index / 4] >> ((3 - index % 4) * 8)) & 0xFF;
                index++;
                if (flag) {
                    break;
                }
            }
        }
        return output;
    }
}
