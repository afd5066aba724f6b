/*
 * Reports a profile update as the updated user's id, or routes it to a session-closed or general
 * failure hook. A missing user or a non-positive id, and a server error, both go through onError.
 * onError checks the current session and picks the session-closed or general failure hook. If the
 * session was closed before the request, the session-closed hook is called directly.
 */
package com.braretra.zenlaro.kakao;

import com.braretra.zenlaro.kakao.helper.Logger;

public abstract class UpdateProfileResponseCallback extends UserResponseCallback {

    @Override
    protected void onSuccessUser(final User result) {
        // A non-positive id counts as a missing result, so an id of 0 goes to onError instead of
        // onSuccess.
        if (result == null || result.getId() <= 0)
            onError("UpdateProfileResponseCallback : onSuccessUser is called but the result user is null.",
                    new APIErrorResult("the result of updateProfile request is null."));
        else
            onSuccess(result.getId());
    }

    protected abstract void onSuccess(long userId);

    @Override
    protected void onHttpSessionClosedFailure(final APIErrorResult errorResult) {
        Logger.getInstance().d("UpdateProfileResponseCallback : session is closed before requesting updateProfile. errorResult = " + errorResult);
        onSessionClosedFailure(errorResult);
    }

    protected abstract void onSessionClosedFailure(final APIErrorResult errorResult);

    @Override
    protected void onHttpFailure(final APIErrorResult errorResult) {
        onError("UpdateProfileResponseCallback : server error occurred during requesting updateProfile.", errorResult);
    }

    /**
     * The session is checked only when the error is handled, so a session that closed during the
     * request is reported through onSessionClosedFailure instead of onFailure.
     */
    private void onError(final String errorMessage, final APIErrorResult errorResult) {
        Logger.getInstance().d(errorMessage + errorResult);
        if (!Session.getCurrentSession().isOpened())
            onSessionClosedFailure(errorResult);
        else
            onFailure(errorResult);
    }

    protected abstract void onFailure(final APIErrorResult errorResult);
}
