// Stand-in for the Kakao SDK (renamed package): a link or story message that can't be built.
package com.braretra.zenlaro.kakao;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
