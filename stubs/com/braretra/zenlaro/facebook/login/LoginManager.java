// Stand-in for the Facebook SDK (renamed package): login manager; with no Facebook account here
// there is never a login to end.
package com.braretra.zenlaro.facebook.login;

import android.util.Log;

public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void logOut() {
        Log.d("Facebook", "logOut");
    }
}
