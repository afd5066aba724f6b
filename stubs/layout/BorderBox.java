// Stand-in for the barcode SDK internals (layout): the border around the quiet zone.
package layout;

import unnamed.BarcodeRegion;

public class BorderBox extends BarcodeRegion {
    public int marginLeft, marginRight, marginTop, marginBottom;

    public void scale(int fx, int fy) {
        marginLeft *= fx;
        marginRight *= fx;
        marginTop *= fy;
        marginBottom *= fy;
    }
}
