// Stand-in for the Kakao SDK (renamed package): a session error.
package com.braretra.zenlaro.kakao.exception;

public class KakaoException extends Exception {
    public KakaoException(String message) {
        super(message);
    }
}
