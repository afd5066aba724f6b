// Stand-in for the Kakao SDK (renamed package): receives the outcome of a KakaoStory request.
package com.braretra.zenlaro.kakao;

import com.braretra.zenlaro.kakao.http.HttpResponseHandler;

public abstract class KakaoStoryHttpResponseHandler<T> extends HttpResponseHandler<T> {
    static final int NOT_KAKAOSTORY_USER = -601;

    @Override
    protected abstract void onHttpSuccess(T result);

    @Override
    protected abstract void onHttpSessionClosedFailure(APIErrorResult errorResult);

    @Override
    protected void onHttpFailure(APIErrorResult errorResult) {
        if (errorResult.getErrorCode() == NOT_KAKAOSTORY_USER) onNotKakaoStoryUser();
        else onFailure(errorResult);
    }

    protected abstract void onNotKakaoStoryUser();

    protected abstract void onFailure(APIErrorResult errorResult);
}
