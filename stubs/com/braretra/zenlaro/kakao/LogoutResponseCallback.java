// Stand-in for the Kakao SDK (renamed package): the outcome of a logout, with the id of the user
// who logged out.
package com.braretra.zenlaro.kakao;

public abstract class LogoutResponseCallback extends UserResponseCallback {
    @Override
    protected void onSuccessUser(User user) {
        onSuccess(user.getId());
    }

    protected abstract void onSuccess(long userId);

    @Override
    protected void onHttpSessionClosedFailure(APIErrorResult errorResult) {
        onFailure(errorResult);
    }

    protected abstract void onFailure(APIErrorResult errorResult);
}
