// Stand-in for the Facebook SDK (renamed package): login and logout. The stand-in user grants the
// asked permissions at once: a new access token becomes current and the registered callback hears
// of it on the main thread.
package com.braretra.zenlaro.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.braretra.zenlaro.facebook.AccessToken;
import com.braretra.zenlaro.facebook.CallbackManager;
import com.braretra.zenlaro.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static final String userId = Long.toString(100000000000000L + (UUID.randomUUID().getMostSignificantBits() & 0xffffffffffL));
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.loginCallback = callback;
        this.callbackManager = callbackManager;
    }

    /**
     * The activity is ignored and no login screen opens here; in the SDK the result reaches the
     * callback only through CallbackManager.onActivityResult.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager manager = callbackManager;
        final Collection<String> granted = new ArrayList<String>(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken token = new AccessToken(userId, granted);
                AccessToken.setCurrentAccessToken(token);
                if (manager != null && manager.loginCallback != null) manager.loginCallback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
