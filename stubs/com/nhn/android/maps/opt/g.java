// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): a request error.
package com.nhn.android.maps.opt;

public class g {
    public final int code;
    public final Object info;

    public g(int code, Object info) {
        this.code = code;
        this.info = info;
    }

    public g(r response) { this(0, response.errInfo); }
    public g(L result) { this(0, result.errInfo); }
}
