// Stand-in for the barcode SDK internals (layout): the blank margin around the bars.
package layout;

import unnamed.BarcodeRegion;

public class QuietZone extends BarcodeRegion {
    public int marginLeft, marginRight, marginTop, marginBottom;

    public void scale(int fx, int fy) {
        marginLeft *= fx;
        marginRight *= fx;
        marginTop *= fy;
        marginBottom *= fy;
    }
}
