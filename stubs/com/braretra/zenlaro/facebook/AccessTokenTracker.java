// Stand-in for the Facebook SDK (renamed package): told when the token changes, which never
// happens here.
package com.braretra.zenlaro.facebook;

public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
