// Stand-in for the Naver map SDK internals (com.nhn.android.data): holds the data stores by type
// and hands a request its data.
package com.nhn.android.data;

import com.nhn.android.maps.opt.T;

import java.util.HashMap;

public class DataManager {
    private static final DataManager instance = new DataManager();
    private final HashMap<Integer, T> stores = new HashMap<Integer, T>();

    public static DataManager a() { return instance; }

    public synchronized Object b(int type) {
        T store = stores.get(type);
        if (store == null)
            stores.put(type, store = new T());
        return store;
    }

    public void a(Object data, int type, IDataObject request) {
        request.callbackFunc(data, request.getPriority(), type);
    }
}
