// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): a parsed response.
package com.nhn.android.maps.opt;

public class r {
    public Y a = new Y();
    public Object errInfo;
}
