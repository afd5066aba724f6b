// Stand-in for the URQA crash reporter: keeps the session key and logs uncaught exceptions
// locally before handing them on; nothing is sent anywhere.
package com.urqa.clientinterface;

import android.content.Context;
import android.util.Log;

public class URQAController {
    private static String sessionKey;

    public static void InitializeAndStartSession(Context context, String apiKey) {
        sessionKey = apiKey;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("URQA", "crash [" + sessionKey + "] in " + t.getName(), e);
                if (next != null)
                    next.uncaughtException(t, e);
            }
        });
    }
}
