// Stand-in for the Naver map SDK (com.nhn.android.maps): my location, from the device's
// android.location.LocationManager (last known fix first, then the next update).
package com.nhn.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.maps.maplib.NGeoPoint;

public class NMapLocationManager implements LocationListener {
    private final LocationManager lm;
    private OnLocationChangeListener listener;
    private boolean enabled;
    private Location fix;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (enabled && fix == null && listener != null)
                listener.onLocationUpdateTimeout(NMapLocationManager.this);
        }
    };

    public NMapLocationManager(Context context) {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setOnLocationChangeListener(OnLocationChangeListener l) { listener = l; }
    public boolean isMyLocationEnabled() { return enabled; }
    public boolean isMyLocationFixed() { return fix != null; }
    public NGeoPoint getMyLocation() { return fix == null ? null : new NGeoPoint(fix.getLongitude(), fix.getLatitude()); }

    public boolean enableMyLocation(boolean useGps) {
        disableMyLocation();
        try {
            Location last = null;
            for (String provider : lm.getProviders(true)) {
                if (!useGps && LocationManager.GPS_PROVIDER.equals(provider))
                    continue;
                enabled = true;
                lm.requestLocationUpdates(provider, 1000L, 0F, this, Looper.getMainLooper());
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime()))
                    last = l;
            }
            if (last != null)
                onLocationChanged(last);
            else if (enabled)
                handler.postDelayed(timeout, 10000L);
        } catch (SecurityException e) {
            disableMyLocation();
        }
        return enabled;
    }

    public void disableMyLocation() {
        enabled = false;
        fix = null;
        handler.removeCallbacks(timeout);
        lm.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!enabled)
            return;
        fix = location;
        if (listener != null && !listener.onLocationChanged(this, new NGeoPoint(location.getLongitude(), location.getLatitude())))
            disableMyLocation();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public interface OnLocationChangeListener {
        boolean onLocationChanged(NMapLocationManager manager, NGeoPoint point);
        void onLocationUpdateTimeout(NMapLocationManager manager);
        /**
         * Never called in this stub; the SDK calls it when the location it finds lies outside the
         * map's service area.
         */
        void onLocationUnavailableArea(NMapLocationManager manager, NGeoPoint point);
    }
}
