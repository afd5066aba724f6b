// Stand-in for the Kakao SDK (renamed package): the login session; no Kakao account here, so it
// stays closed.
package com.braretra.zenlaro.kakao;

import android.content.Context;
import android.content.Intent;

import com.braretra.zenlaro.kakao.exception.KakaoException;

import java.util.ArrayList;

public class Session {
    private static Session current;
    private String accessToken;
    private final ArrayList<SessionCallback> callbacks = new ArrayList<SessionCallback>();

    public static synchronized void initialize(Context context) {
        getCurrentSession();
    }

    public static synchronized Session getCurrentSession() {
        if (current == null)
            current = new Session();
        return current;
    }

    public boolean isOpened() { return accessToken != null; }

    public boolean isClosed() { return accessToken == null; }

    public boolean isOpenable() { return false; }

    public String getAccessToken() { return accessToken == null ? "" : accessToken; }

    public void addCallback(SessionCallback callback) {
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(SessionCallback callback) {
        callbacks.remove(callback);
    }

    /** No stored token can be opened here, so every callback hears that the session closed. */
    public boolean implicitOpen() {
        for (SessionCallback callback : new ArrayList<SessionCallback>(callbacks))
            callback.onSessionClosed(new KakaoException("no Kakao account"));
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
