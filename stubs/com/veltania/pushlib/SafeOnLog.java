// Stand-in for the push library's log helper (missing from it): writes to android.util.Log.
package com.veltania.pushlib;

import android.util.Log;

public class SafeOnLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
