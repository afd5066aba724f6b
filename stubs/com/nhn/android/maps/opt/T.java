// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): a cached-data store.
package com.nhn.android.maps.opt;

import java.util.HashMap;

public class T {
    private final HashMap<Integer, Object> data = new HashMap<Integer, Object>();

    public void b() { data.clear(); }
    public void a(int key, Object value, int option) { data.put(key, value); }
}
