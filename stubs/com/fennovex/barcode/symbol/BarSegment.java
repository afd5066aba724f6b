// Stand-in for the barcode SDK internals (com.fennovex.barcode.symbol): a bar or a space, so many
// modules wide.
package com.fennovex.barcode.symbol;

public class BarSegment {
    public static boolean altMode;
    public final boolean bar;
    public final int modules;

    public BarSegment(boolean bar, int modules) {
        this.bar = bar;
        this.modules = modules;
    }
}
