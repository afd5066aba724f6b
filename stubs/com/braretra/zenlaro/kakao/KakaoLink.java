// Stand-in for the Kakao SDK (renamed package): KakaoTalk link messages, sent to the KakaoTalk
// app by an intent.
package com.braretra.zenlaro.kakao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class KakaoLink {
    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        if (context == null)
            throw new KakaoParameterException("context");
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    public void sendMessage(String message, Context context) throws KakaoParameterException {
        if (message == null)
            throw new KakaoParameterException("message");
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("kakaolink://send?" + message));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
