// Stand-in for the Facebook SDK (renamed package): the signed-in user's access token. The current
// token lives as long as the process; trackers hear of each change.
package com.braretra.zenlaro.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;
    static final List<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>();

    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String userId, Collection<String> permissions) {
        this.userId = userId;
        this.permissions = new HashSet<String>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old != token) {
            // Trackers are called at once on this thread, in the order they were made, unlike the
            // SDK, which tells them through a local broadcast.
            for (AccessTokenTracker t : new ArrayList<AccessTokenTracker>(trackers)) t.onCurrentAccessTokenChanged(old, token);
        }
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{" + userId + ", " + permissions + "}";
    }
}
