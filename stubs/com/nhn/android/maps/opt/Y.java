// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): parsed map info fields.
package com.nhn.android.maps.opt;

public class Y {
    public String h, i, j, k, l, m, n, o;

    public boolean a() { return h != null; }
}
