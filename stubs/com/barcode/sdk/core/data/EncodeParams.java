// Stand-in for the barcode SDK internals (com.barcode.sdk.core.data): the data to encode.
package com.barcode.sdk.core.data;

public class EncodeParams {
    public final String data;

    public EncodeParams(String data) {
        this.data = data;
    }
}
