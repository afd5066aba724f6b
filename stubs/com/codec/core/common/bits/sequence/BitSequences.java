// Stand-in for the 2D-code encoder SDK internals: reads 0/1 values into a BitSequence (null when empty).
package com.codec.core.common.bits.sequence;

public class BitSequences {
    public static BitSequence parse(int[] values) {
        if (values == null || values.length == 0)
            return null;
        boolean[] bits = new boolean[values.length];
        for (int i = 0; i < values.length; i++)
            bits[i] = values[i] != 0;
        return new BitSequence(bits);
    }
}
