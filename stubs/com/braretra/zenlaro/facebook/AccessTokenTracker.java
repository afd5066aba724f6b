// Stand-in for the Facebook SDK (renamed package): hears of changes of the current access token
// from the moment it is made.
package com.braretra.zenlaro.facebook;

public abstract class AccessTokenTracker {
    public AccessTokenTracker() {
        // There is no stopTracking here, so a tracker stays registered for the life of the
        // process; the SDK's trackers can stop.
        AccessToken.trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
