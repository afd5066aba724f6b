// Stand-in for the 2D-code encoder SDK internals: a sequence of bits.
package com.codec.core.common.bits.sequence;

public class BitSequence {
    public final boolean[] bits;

    public BitSequence(boolean[] bits) {
        this.bits = bits;
    }
}
