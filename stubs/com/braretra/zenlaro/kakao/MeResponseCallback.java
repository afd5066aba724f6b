// Stand-in for the Kakao SDK (renamed package): the outcome of asking for the signed-in user's
// profile.
package com.braretra.zenlaro.kakao;

public abstract class MeResponseCallback extends UserProfileResponseCallback {
    static final int NOT_REGISTERED_USER = -101;

    @Override
    protected void onSuccessUserProfile(UserProfile userProfile) {
        onSuccess(userProfile);
    }

    protected abstract void onSuccess(UserProfile userProfile);

    protected abstract void onNotSignedUp();

    @Override
    protected void onHttpSessionClosedFailure(APIErrorResult errorResult) {
        onSessionClosedFailure(errorResult);
    }

    protected abstract void onSessionClosedFailure(APIErrorResult errorResult);

    @Override
    protected void onHttpFailure(APIErrorResult errorResult) {
        if (errorResult.getErrorCode() == NOT_REGISTERED_USER) onNotSignedUp();
        else onFailure(errorResult);
    }

    protected abstract void onFailure(APIErrorResult errorResult);
}
