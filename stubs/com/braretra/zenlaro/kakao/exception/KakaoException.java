// Stand-in for the Kakao SDK (renamed package): why a session closed.
package com.braretra.zenlaro.kakao.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
