// Stand-in for the Kakao SDK (renamed package): the login session. Opening it signs the stand-in
// user in at once with a new access token, closing it drops the token; callbacks hear of both on
// the main thread. Its tokens do not expire, so a closed session is never openable again without
// a login.
package com.braretra.zenlaro.kakao;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    private static Session current;
    private String accessToken;
    private final long userId = 1 + (UUID.randomUUID().getLeastSignificantBits() & 0xffffffffL);
    private final List<SessionCallback> callbacks = new ArrayList<SessionCallback>();
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored and nothing is read from storage, so every process starts with a
     * closed session, unlike the SDK, which keeps the token between runs.
     */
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

    public void implicitOpen() {
        if (isOpenable()) open();
    }

    public String getAccessToken() { return accessToken == null ? "" : accessToken; }

    long getUserId() { return userId; }

    public void addCallback(SessionCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(SessionCallback callback) {
        callbacks.remove(callback);
    }

    /** The stand-in login opens no Kakao screen, so no activity result is the session's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void open() {
        if (isOpened()) return;
        for (SessionCallback c : new ArrayList<SessionCallback>(callbacks)) c.onSessionOpening();
        handler.post(new Runnable() {
            @Override
            public void run() {
                accessToken = UUID.randomUUID().toString();
                for (SessionCallback c : new ArrayList<SessionCallback>(callbacks)) c.onSessionOpened();
            }
        });
    }

    void close() {
        if (isClosed()) return;
        accessToken = null;
        for (SessionCallback c : new ArrayList<SessionCallback>(callbacks)) c.onSessionClosed(null);
    }
}
