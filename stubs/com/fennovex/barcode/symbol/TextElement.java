// Stand-in for the barcode SDK internals (com.fennovex.barcode.symbol): a human-readable text under
// the bars it belongs to.
package com.fennovex.barcode.symbol;

import layout.BarCell;
import unnamed.BarcodeRegion;

public class TextElement extends BarcodeRegion {
    public final String text;
    public BarCell[] cells;

    public TextElement(String text) {
        this.text = text;
    }
}
