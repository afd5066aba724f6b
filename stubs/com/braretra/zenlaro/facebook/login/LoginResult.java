// Stand-in for the Facebook SDK (renamed package): a successful login and its access token.
package com.braretra.zenlaro.facebook.login;

import com.braretra.zenlaro.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
