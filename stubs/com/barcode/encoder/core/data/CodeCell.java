// Stand-in for the 2D-code encoder SDK internals: one value attached to a data position.
package com.barcode.encoder.core.data;

public class CodeCell {
    private final int value;

    public CodeCell(int value) {
        this.value = value;
    }

    public int getValue() { return value; }
}
