// Stand-in for the Facebook SDK (renamed package): login manager; with no Facebook app or
// account here a login attempt reports an error to the registered callback.
package com.braretra.zenlaro.facebook.login;

import android.app.Activity;

import com.braretra.zenlaro.facebook.CallbackManager;
import com.braretra.zenlaro.facebook.FacebookCallback;
import com.braretra.zenlaro.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        if (callback != null)
            callback.onError(new FacebookException("Facebook is not available"));
    }

    public void logOut() {
    }
}
