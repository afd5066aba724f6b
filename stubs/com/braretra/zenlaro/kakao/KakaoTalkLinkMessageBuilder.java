// Stand-in for the Kakao SDK (renamed package): builds a KakaoTalk link message from its text,
// image and web button, as a JSON list of objects.
package com.braretra.zenlaro.kakao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoTalkLinkMessageBuilder {
    private final JSONArray objects = new JSONArray();

    KakaoTalkLinkMessageBuilder() {
    }

    private KakaoTalkLinkMessageBuilder add(Object... pairs) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
            objects.put(o);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public KakaoTalkLinkMessageBuilder addText(String text) {
        return add("objtype", "label", "text", text);
    }

    public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) {
        return add("objtype", "image", "src", src, "width", width, "height", height);
    }

    public KakaoTalkLinkMessageBuilder addWebButton(String text, String url) {
        return add("objtype", "button", "text", text, "url", url);
    }

    /**
     * Gives only the JSON list of the message objects, not the KakaoTalk link address that the
     * SDK's build returns.
     */
    public String build() throws KakaoParameterException {
        if (objects.length() == 0) throw new KakaoParameterException("the message has nothing in it");
        return objects.toString();
    }
}
