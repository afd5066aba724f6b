// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): map info result.
package com.nhn.android.maps.opt;

public class L {
    public final Info a = new Info();
    public Object errInfo;

    public static String a(String value) { return value == null ? "" : value.trim(); }

    public static class Info {
        public String a, b, c, d, e, f, g, h;
    }
}
