// Stand-in for the Kakao SDK (renamed package): result of a logout request.
package com.braretra.zenlaro.kakao;

public abstract class LogoutResponseCallback {
    protected abstract void onSuccess(long userId);

    protected abstract void onHttpFailure(APIErrorResult errorResult);

    protected abstract void onFailure(APIErrorResult errorResult);
}
