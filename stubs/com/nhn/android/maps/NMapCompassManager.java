// Stand-in for the Naver map SDK (com.nhn.android.maps): the compass; this device has none.
package com.nhn.android.maps;

public class NMapCompassManager {
    public void disableCompass() {
    }
}
