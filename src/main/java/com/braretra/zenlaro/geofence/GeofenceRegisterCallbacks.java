/*
 * Listener for geofence setup, with three connection events (the failure carries a Play services
 * ConnectionResult) and the success of registering and unregistering; GeofenceManager calls only
 * the two success methods.
 */
package com.braretra.zenlaro.geofence;

import com.google.android.gms.common.ConnectionResult;

public interface GeofenceRegisterCallbacks {
    void onApiClientConnected();

    void onApiClientSuspended();

    void onApiClientConnectionFailed(ConnectionResult result);

    void onGeofencesRegisteredSuccessful();

    void onGeofencesUnRegisteredSuccessful();
}
