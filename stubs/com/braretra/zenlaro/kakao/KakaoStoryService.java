// Stand-in for the Kakao SDK (renamed package): the KakaoStory API, answered on the main thread for
// an open session. A post is logged and gets a new story id.
package com.braretra.zenlaro.kakao;

import android.os.Bundle;
import android.util.Log;

public class KakaoStoryService {
    public enum StoryType { LINK }

    private static int storyCount;

    public static void requestGetLinkInfo(final KakaoStoryHttpResponseHandler<KakaoStoryLinkInfo> handler, final String url) {
        final Session session = Session.getCurrentSession();
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                if (session.isClosed()) handler.onHttpSessionClosedFailure(new APIErrorResult(UserManagement.INVALID_TOKEN, "session is closed"));
                else handler.onHttpSuccess(new KakaoStoryLinkInfo(url));
            }
        });
    }

    public static void requestPost(final StoryType type, final KakaoStoryHttpResponseHandler<MyStoryInfo> handler, final Bundle params) {
        final Session session = Session.getCurrentSession();
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                if (session.isClosed()) {
                    handler.onHttpSessionClosedFailure(new APIErrorResult(UserManagement.INVALID_TOKEN, "session is closed"));
                    return;
                }
                Log.i("KakaoStory", "post " + type + ": " + params.getString("content") + " " + params.getString("link_info"));
                // Ids are the user id, a dot and a count kept for the whole process, e.g. 42.1
                // then 42.2; in the SDK the server assigns them.
                handler.onHttpSuccess(new MyStoryInfo(session.getUserId() + "." + (++storyCount)));
            }
        });
    }
}
