// Stand-in for the Naver map SDK (com.nhn.android.maps): the map activity base. Reverse geocoding
// goes through android.location.Geocoder.
package com.nhn.android.maps;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;

import java.util.List;
import java.util.Locale;

/**
 * Runs reverse geocoding on a new thread and delivers the result to the listener through a Handler
 * on the main looper. Unlike the Naver SDK, which asks Naver's map server, the answer here comes
 * from the device Geocoder, and errors carry this stub's own codes: 404 for no address and 500 for
 * a thrown exception.
 */
public class NMapActivity extends Activity {
    private OnDataProviderListener dataProviderListener;

    public void setMapDataProviderListener(OnDataProviderListener listener) {
        dataProviderListener = listener;
    }

    public void findPlacemarkAtLocation(final double lon, final double lat) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                NMapPlacemark placemark = null;
                NMapError error = null;
                try {
                    List<Address> list = Geocoder.isPresent()
                            ? new Geocoder(NMapActivity.this, Locale.KOREA).getFromLocation(lat, lon, 1) : null;
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        placemark = new NMapPlacemark();
                        placemark.doName = a.getAdminArea();
                        placemark.siName = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                        placemark.dongName = a.getSubLocality() != null ? a.getSubLocality() : a.getThoroughfare();
                    } else {
                        error = new NMapError(404, "no address at " + lon + "," + lat);
                    }
                } catch (Exception e) {
                    error = new NMapError(500, String.valueOf(e));
                }
                final NMapPlacemark p = placemark;
                final NMapError err = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataProviderListener != null)
                            dataProviderListener.onReverseGeocoderResponse(p, err);
                    }
                });
            }
        }).start();
    }

    public interface OnDataProviderListener {
        void onReverseGeocoderResponse(NMapPlacemark placemark, NMapError error);
    }
}
