// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): base of the data-request
// callbacks in unnamed.
package com.nhn.android.maps.opt;

import android.os.Handler;

import unnamed.CancelRequestCallback;
import unnamed.DataCleanupCallback;
import unnamed.DataUpdateCallback;

public class z extends MapDataRequest {
    public Object f;
    public int b;
    public Handler d;

    public static z a(int type) {
        switch (type) {
            case 10: return new CancelRequestCallback();
            case 11: return new DataCleanupCallback();
            case 12: return new DataUpdateCallback();
        }
        return new z();
    }

    public void a(Handler handler, int key, int type) {
        init(handler, key, type);
        d = handler;
        b = key;
    }
}
