// Stand-in for the Kakao SDK (renamed package): told when the login session opens or closes.
package com.braretra.zenlaro.kakao;

import com.braretra.zenlaro.kakao.exception.KakaoException;

public interface SessionCallback {
    void onSessionOpened();

    void onSessionClosed(KakaoException exception);

    void onSessionOpening();
}
