// Stand-in for the Naver map SDK (com.nhn.android.maps): a longitude/latitude pair.
package com.nhn.android.maps.maplib;

public class NGeoPoint {
    public double longitude;
    public double latitude;

    public NGeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
    public int getLongitudeE6() { return (int) Math.round(longitude * 1E6); }
    public int getLatitudeE6() { return (int) Math.round(latitude * 1E6); }

    @Override
    public String toString() { return "(" + longitude + ", " + latitude + ")"; }
}
