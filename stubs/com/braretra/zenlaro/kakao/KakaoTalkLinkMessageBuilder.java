// Stand-in for the Kakao SDK (renamed package): builds the query of a KakaoTalk link message.
package com.braretra.zenlaro.kakao;

import android.net.Uri;

public class KakaoTalkLinkMessageBuilder {
    private final Uri.Builder query = new Uri.Builder();

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        if (text == null)
            throw new KakaoParameterException("text");
        query.appendQueryParameter("text", text);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
        if (src == null || width <= 0 || height <= 0)
            throw new KakaoParameterException("image");
        query.appendQueryParameter("image", src).appendQueryParameter("image_size", width + "x" + height);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebButton(String text, String url) throws KakaoParameterException {
        if (text == null || url == null)
            throw new KakaoParameterException("button");
        query.appendQueryParameter("button", text).appendQueryParameter("url", url);
        return this;
    }

    public String build() throws KakaoParameterException {
        String q = query.build().getEncodedQuery();
        if (q == null)
            throw new KakaoParameterException("empty message");
        return q;
    }
}
