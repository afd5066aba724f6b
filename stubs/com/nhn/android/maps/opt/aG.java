// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): a received data stream.
package com.nhn.android.maps.opt;

import java.io.ByteArrayInputStream;

public class aG extends ByteArrayInputStream {
    public aG(byte[] data) {
        super(data);
    }
}
