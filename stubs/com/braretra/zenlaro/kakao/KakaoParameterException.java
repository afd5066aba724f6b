// Stand-in for the Kakao SDK (renamed package): a bad link or post parameter.
package com.braretra.zenlaro.kakao;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
