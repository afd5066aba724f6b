// Stand-in for the Kakao SDK (renamed package): the scraped information of a link.
package com.braretra.zenlaro.kakao;

public class KakaoStoryLinkInfo {
    private final String url;

    public KakaoStoryLinkInfo(String url) {
        this.url = url;
    }

    public boolean isValidResult() {
        return url != null && url.startsWith("http");
    }

    public String getUrl() {
        return url;
    }
}
