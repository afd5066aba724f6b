/*
 * Keeps one application-wide instance that turns each area row from the local database into a
 * platform proximity alert. Each alert fires a broadcast limited to this package that carries the
 * area's onetownSeq. Registering and unregistering both start by removing every alert this
 * instance added, so registering again replaces alerts instead of adding a second set. The pending
 * intents are kept in a list shared by the synchronized methods, and the callbacks, when set, hear
 * only of success.
 */
package com.braretra.zenlaro.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.braretra.manager.datasource.db.DbApi;
import com.braretra.manager.datasource.db.OneTownInfo;
import com.braretra.util.common.Quiet;
import com.braretra.util.log.CJLog;

import java.util.ArrayList;

/**
 * Proximity alerts for the one-town areas marked as geofences in the local database.
 */
public class GeofenceManager {
    private static final String TAG = GeofenceManager.class.getSimpleName();
    public static final String ACTION_GEOFENCE = "kr.co.ivlog.mobile.app.zenlaro.GEOFENCE";

    /**
     * Created by the Context overload; the no-argument getInstance returns null until that has
     * run.
     */
    private static GeofenceManager instance;

    private final Context context;
    private GeofenceRegisterCallbacks callbacks;
    /**
     * Pending intents in the order they were added; each one's request code is its index in this
     * list.
     */
    private final ArrayList<PendingIntent> registered = new ArrayList<PendingIntent>();

    private GeofenceManager(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized GeofenceManager getInstance(Context context) {
        if (instance == null)
            instance = new GeofenceManager(context);
        return instance;
    }

    public static GeofenceManager getInstance() {
        return instance;
    }

    public void setGeofenceCallback(GeofenceRegisterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized void registerGeofence() {
        removeAlerts();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (OneTownInfo area : DbApi.getInstance().getOneTownList()) {
                Intent intent = new Intent(ACTION_GEOFENCE).setPackage(context.getPackageName()).putExtra("onetownSeq", area.onetownSeq);
                // The request code is the list size before the add, so the third area gets 2.
                // Intents that differ only in extras count as equal, so distinct request codes
                // keep each area's pending intent separate under FLAG_UPDATE_CURRENT.
                PendingIntent pi = PendingIntent.getBroadcast(context, registered.size(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                // An expiration of -1 keeps the alert until it is removed; the radius is in
                // metres.
                lm.addProximityAlert(Quiet.parseDouble(area.onetownLat), Quiet.parseDouble(area.onetownLon), area.onetownRad, -1, pi);
                registered.add(pi);
            }
        } catch (Exception e) {
            CJLog.e(TAG, "registerGeofence: " + e);
            return;
        }
        if (callbacks != null)
            callbacks.onGeofencesRegisteredSuccessful();
    }

    public synchronized void unRegisterGeofence() {
        removeAlerts();
        if (callbacks != null)
            callbacks.onGeofencesUnRegisteredSuccessful();
    }

    private void removeAlerts() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (PendingIntent pi : registered) {
            lm.removeProximityAlert(pi);
        }
        registered.clear();
    }
}
