// Stand-in for the Kakao SDK (renamed package): user requests; logout fails while no session is
// open.
package com.braretra.zenlaro.kakao;

public class UserManagement {
    public static void requestLogout(LogoutResponseCallback callback) {
        if (Session.getCurrentSession().isOpened())
            callback.onSuccess(0L);
        else
            callback.onFailure(new APIErrorResult("session is closed"));
    }
}
