// Stand-in for the Kakao SDK (renamed package): receives the outcome of a Kakao API request.
package com.braretra.zenlaro.kakao.http;

import com.braretra.zenlaro.kakao.APIErrorResult;

public abstract class HttpResponseHandler<T> {
    protected abstract void onHttpSuccess(T result);
    protected abstract void onHttpSessionClosedFailure(APIErrorResult errorResult);
    protected abstract void onHttpFailure(APIErrorResult errorResult);
}
