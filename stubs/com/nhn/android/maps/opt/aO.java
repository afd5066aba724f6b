// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): tile cache switch.
package com.nhn.android.maps.opt;

public class aO {
    public static boolean k;
}
