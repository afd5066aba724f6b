// Stand-in for the 2D-code encoder SDK internals: a runtime switch and the per-version table the QR matrix builder takes (not served
// here, so empty).
package com.barcode.encoder.core.util;

public class EncoderUtil {
    public static class EncoderFlags {
        public static boolean FLAG;
        public static final int[][] VERSION_DATA = new int[40][];
    }
}
