// Stand-in for the Kakao SDK (renamed package): receives the outcome of a KakaoStory request.
package com.braretra.zenlaro.kakao;

public abstract class KakaoStoryHttpResponseHandler<T> {
    protected abstract void onHttpSuccess(T result);

    protected abstract void onNotKakaoStoryUser();

    protected abstract void onHttpSessionClosedFailure(APIErrorResult errorResult);

    protected abstract void onFailure(APIErrorResult errorResult);
}
