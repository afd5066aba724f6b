// Stand-in for the barcode SDK internals (com.barcode.sdk.core.encoder): what a symbology's
// encoder gives the symbol; no symbology is served here.
package com.barcode.sdk.core.encoder;

import com.barcode.sdk.core.data.EncodeParams;
import com.fennovex.barcode.symbol.BarSegment;
import com.fennovex.barcode.symbol.TextElement;

public abstract class Encoder {
    public static int counter;

    public abstract int[] encode(EncodeParams params);
    public abstract int[] addChecksum(int[] codes);
    public abstract BarSegment[] toBars(int[] codes);
    public abstract BarSegment[][] toBarRows(int[] codes);
    public abstract BarSegment[] toSupplementBars(int[] codes, int mode);
    public abstract boolean resolveChecksum(boolean requested);
    public abstract int resolveQuietZoneMode(int option);
    public abstract int resolveBorderMode(int option);
    public abstract boolean resolveShowText(boolean requested);
    public abstract TextElement[] toTexts(int[] codes, boolean checksum);
    public abstract TextElement[] toSupplementTexts(int[] codes, boolean checksum, int mode);
    public abstract float getBarHeightRatio();
    public abstract int getBarStyle();
    public abstract float getWideToNarrowRatio();
    public abstract float getGapRatio();
    public abstract float getGuardExtension();
}
