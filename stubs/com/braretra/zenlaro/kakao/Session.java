// Stand-in for the Kakao SDK (renamed package): the login session; no Kakao account here, so it
// stays closed.
package com.braretra.zenlaro.kakao;

import android.content.Context;

public class Session {
    private static Session current;
    private String accessToken;

    public static synchronized void initialize(Context context) {
        getCurrentSession();
    }

    public static synchronized Session getCurrentSession() {
        if (current == null)
            current = new Session();
        return current;
    }

    public boolean isOpened() { return accessToken != null; }
}
