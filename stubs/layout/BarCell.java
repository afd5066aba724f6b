// Stand-in for the barcode SDK internals (layout): a placed bar segment.
package layout;

import com.fennovex.barcode.symbol.BarSegment;

public class BarCell {
    public BarSegment segment;
    public float x;
}
