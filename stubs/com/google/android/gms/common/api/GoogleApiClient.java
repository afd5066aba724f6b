// Stand-in for Google Play services (common.api): the client connection to Google services.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public abstract void disconnect();
}
