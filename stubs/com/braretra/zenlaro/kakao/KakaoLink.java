// Stand-in for the Kakao SDK (renamed package): KakaoTalk link messages. Sending logs the message
// that KakaoTalk would get.
package com.braretra.zenlaro.kakao;

import android.content.Context;
import android.util.Log;

public class KakaoLink {
    private KakaoLink() {
    }

    /**
     * Never throws here; the SDK throws when no app key is set.
     */
    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(String linkMessage, Context context) throws KakaoParameterException {
        Log.i("KakaoLink", "send to KakaoTalk: " + linkMessage);
    }
}
