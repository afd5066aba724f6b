// Stand-in for the Facebook SDK (renamed package): the login token; no Facebook account here,
// so there is none.
package com.braretra.zenlaro.facebook;

public class AccessToken {
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }
}
