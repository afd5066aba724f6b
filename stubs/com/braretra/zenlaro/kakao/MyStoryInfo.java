// Stand-in for the Kakao SDK (renamed package): a posted story.
package com.braretra.zenlaro.kakao;

public class MyStoryInfo {
    private final String id;

    public MyStoryInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
