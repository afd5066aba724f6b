// Stand-in for the 2D-code encoder SDK internals: reads a bit sequence back as 0/1 values.
package unnamed;

import com.codec.core.common.bits.sequence.BitSequence;

public class SymbolDecoder {
    private final BitSequence sequence;

    public SymbolDecoder(BitSequence sequence, boolean strict) {
        this.sequence = sequence;
    }

    public boolean canDecode() { return sequence != null && sequence.bits.length > 0; }

    public int[] getBits() {
        int[] out = new int[sequence.bits.length];
        for (int i = 0; i < out.length; i++)
            out[i] = sequence.bits[i] ? 1 : 0;
        return out;
    }
}
