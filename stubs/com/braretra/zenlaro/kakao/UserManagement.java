// Stand-in for the Kakao SDK (renamed package): the user API, answered on the main thread from
// the stand-in session. Logout closes the session; "me" gives the signed-in user.
package com.braretra.zenlaro.kakao;

import java.util.HashMap;
import java.util.Map;

public class UserManagement {
    static final int INVALID_TOKEN = -401;

    public static void requestLogout(final LogoutResponseCallback callback) {
        final Session session = Session.getCurrentSession();
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                if (session.isClosed()) {
                    callback.onHttpSessionClosedFailure(new APIErrorResult(INVALID_TOKEN, "session is closed"));
                    return;
                }
                session.close();
                callback.onHttpSuccess(user(session));
            }
        });
    }

    public static void requestMe(final MeResponseCallback callback) {
        final Session session = Session.getCurrentSession();
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                if (session.isClosed()) callback.onHttpSessionClosedFailure(new APIErrorResult(INVALID_TOKEN, "session is closed"));
                else callback.onHttpSuccess(user(session));
            }
        });
    }

    private static Map<String, Object> user(Session session) {
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("id", session.getUserId());
        // Always empty, so getProfileImagePath gives null; a real "me" reply carries the user's
        // properties.
        user.put("properties", new HashMap<String, Object>());
        return user;
    }
}
