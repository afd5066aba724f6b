// Stand-in for the 2D-code encoder SDK internals: the ECI switches by data position and the structured-append cell of a symbol.
package com.barcode.encoder.core.data;

import java.util.HashMap;
import java.util.Map;

public class SymbolSource {
    public final Map<Integer, CodeCell> ecis = new HashMap<Integer, CodeCell>();
    public CodeCell structuredAppend;

    public CodeCell getStructuredAppend() { return structuredAppend; }
    public CodeCell getEciAt(int index) { return ecis.get(index); }
}
