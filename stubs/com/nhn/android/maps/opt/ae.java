// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): reads a response into an L
// through ac.
package com.nhn.android.maps.opt;

import java.io.InputStream;

public class ae {
    private final ac reader;

    public ae(InputStream in, int version) {
        reader = new ac(in, version);
    }

    public Object a() throws Exception {
        r response = (r) reader.a();
        L result = new L();
        result.errInfo = response.errInfo;
        Y y = response.a;
        result.a.a = L.a(y.h); result.a.b = L.a(y.i); result.a.c = L.a(y.j); result.a.d = L.a(y.k);
        result.a.e = L.a(y.l); result.a.f = L.a(y.m); result.a.g = L.a(y.n); result.a.h = L.a(y.o);
        return result;
    }
}
