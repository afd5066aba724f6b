// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): reads a key=value
// response into an r.
package com.nhn.android.maps.opt;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ac {
    private final InputStream in;

    public ac(InputStream in, int version) {
        this.in = in;
    }

    public Object a() throws Exception {
        Properties p = new Properties();
        p.load(new InputStreamReader(in, "UTF-8"));
        r result = new r();
        result.errInfo = p.getProperty("error");
        Y y = result.a;
        y.h = p.getProperty("h"); y.i = p.getProperty("i"); y.j = p.getProperty("j"); y.k = p.getProperty("k");
        y.l = p.getProperty("l"); y.m = p.getProperty("m"); y.n = p.getProperty("n"); y.o = p.getProperty("o");
        return result;
    }
}
