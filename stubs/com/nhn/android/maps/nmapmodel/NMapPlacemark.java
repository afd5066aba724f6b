// Stand-in for the Naver map SDK (com.nhn.android.maps): an address found for a point.
package com.nhn.android.maps.nmapmodel;

public class NMapPlacemark {
    public String doName;
    public String siName;
    public String dongName;

    @Override
    public String toString() { return doName + " " + siName + " " + dongName; }
}
