// Stand-in for the Kakao SDK (renamed package): the parameters of a KakaoStory link post.
package com.braretra.zenlaro.kakao;

import android.os.Bundle;

public class LinkKakaoStoryPostParamBuilder {
    private final KakaoStoryLinkInfo linkInfo;
    private String content;

    public LinkKakaoStoryPostParamBuilder(KakaoStoryLinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public LinkKakaoStoryPostParamBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public Bundle build() throws KakaoParameterException {
        if (linkInfo == null || !linkInfo.isValidResult()) throw new KakaoParameterException("link info is not valid");
        Bundle bundle = new Bundle();
        bundle.putString("link_info", linkInfo.toString());
        if (content != null) bundle.putString("content", content);
        return bundle;
    }
}
