// Stand-in for the Facebook SDK (renamed package): start-up keeps the application context.
package com.braretra.zenlaro.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
