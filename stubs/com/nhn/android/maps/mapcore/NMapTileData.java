// Stand-in for the Naver map SDK internals (com.nhn.android.maps.mapcore): one map tile request.
package com.nhn.android.maps.mapcore;

public class NMapTileData {
    private final int dataType;
    private final int key;
    public Object data;
    public int resCode;

    public NMapTileData(int dataType, int key) {
        this.dataType = dataType;
        this.key = key;
    }

    public void callbackFunc(Object object, int options, int resCode) {
        this.data = object;
        this.resCode = resCode;
    }

    public int a() { return dataType; }
    public int b() { return key; }
}
