// Stand-in for the Kakao SDK (renamed package): what KakaoStory knows of a link. The stand-in reads
// no page, so it knows the address and its host; an address without http(s) and a host is not
// valid.
package com.braretra.zenlaro.kakao;

import android.net.Uri;
import android.text.TextUtils;

public class KakaoStoryLinkInfo {
    private final String url;
    private final String host;

    KakaoStoryLinkInfo(String url) {
        this.url = url;
        Uri uri = url == null ? null : Uri.parse(url);
        boolean web = uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
        this.host = web ? uri.getHost() : null;
    }

    public boolean isValidResult() {
        return !TextUtils.isEmpty(host);
    }

    @Override
    public String toString() {
        return "{\"url\":\"" + url + "\",\"host\":\"" + host + "\"}";
    }
}
