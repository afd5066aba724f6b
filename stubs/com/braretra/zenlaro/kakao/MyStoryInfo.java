// Stand-in for the Kakao SDK (renamed package): a story posted on KakaoStory.
package com.braretra.zenlaro.kakao;

public class MyStoryInfo {
    private final String id;

    MyStoryInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
