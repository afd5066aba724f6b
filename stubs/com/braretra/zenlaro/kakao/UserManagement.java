// Stand-in for the Kakao SDK (renamed package): user requests; both need an open session, which
// never exists here.
package com.braretra.zenlaro.kakao;

public class UserManagement {
    public static void requestLogout(LogoutResponseCallback callback) {
        if (Session.getCurrentSession().isOpened())
            callback.onSuccess(0L);
        else
            callback.onFailure(new APIErrorResult("session is closed"));
    }

    public static void requestMe(MeResponseCallback callback) {
        if (Session.getCurrentSession().isOpened())
            callback.onNotSignedUp();
        else
            callback.onSessionClosedFailure(new APIErrorResult("session is closed"));
    }
}
