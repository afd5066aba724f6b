// Stand-in for the 2D-code encoder SDK internals: the data to encode, with its FNC1 mode and source.
package com.barcode.encoder.core.data;

public class EncodeParams {
    private final int[] data;
    private final Fnc1 fnc1;
    private final SymbolSource source;

    public EncodeParams(int[] data, boolean fnc1, SymbolSource source) {
        this.data = data;
        this.fnc1 = new Fnc1(fnc1);
        this.source = source;
    }

    public Fnc1 getFnc1() { return fnc1; }
    public int[] getData(boolean copy) { return copy ? data.clone() : data; }
    public SymbolSource getSymbolSource() { return source; }

    public static class Fnc1 {
        private final boolean enabled;

        Fnc1(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() { return enabled; }
    }
}
