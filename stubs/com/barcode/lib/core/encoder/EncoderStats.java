// Stand-in for the 2D-code encoder SDK internals: a counter the encoder keeps.
package com.barcode.lib.core.encoder;

public class EncoderStats {
    public static int counter;
}
