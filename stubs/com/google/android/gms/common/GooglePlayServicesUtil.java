// Stand-in for Google Play services (common): the stand-in services are part of the app, so they
// are always there and up to date.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here, unlike Play services, which reports missing, outdated or disabled
        // services.
        return ConnectionResult.SUCCESS;
    }
}
