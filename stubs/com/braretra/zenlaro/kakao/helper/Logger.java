// Stand-in for the Kakao SDK (renamed package): its debug log, on android.util.Log.
package com.braretra.zenlaro.kakao.helper;

import android.util.Log;

public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getInstance() { return instance; }

    public void d(String msg) { Log.d("Kakao", msg); }
}
