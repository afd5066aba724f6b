// Stand-in for the Kakao SDK (renamed package): KakaoStory requests; without an open session
// every request ends in onHttpSessionClosedFailure.
package com.braretra.zenlaro.kakao;

import android.os.Bundle;

public class KakaoStoryService {
    public enum StoryType {
        LINK
    }

    public static void requestGetLinkInfo(KakaoStoryHttpResponseHandler<KakaoStoryLinkInfo> handler, String url) {
        if (!Session.getCurrentSession().isOpened())
            handler.onHttpSessionClosedFailure(new APIErrorResult("session is closed"));
        else
            handler.onHttpSuccess(new KakaoStoryLinkInfo(url));
    }

    public static void requestPost(StoryType type, KakaoStoryHttpResponseHandler<MyStoryInfo> handler, Bundle params) {
        if (!Session.getCurrentSession().isOpened())
            handler.onHttpSessionClosedFailure(new APIErrorResult("session is closed"));
        else
            handler.onNotKakaoStoryUser();
    }
}
