// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt).
package com.nhn.android.maps.opt;

public class o {
    public static boolean a(Object obj) { return obj != null; }
}
