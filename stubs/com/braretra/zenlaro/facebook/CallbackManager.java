// Stand-in for the Facebook SDK (renamed package): holds the login callback of a screen. The
// stand-in login opens no Facebook screen, so no activity result is its to handle.
package com.braretra.zenlaro.facebook;

import android.content.Intent;

import com.braretra.zenlaro.facebook.login.LoginResult;

public class CallbackManager {
    public FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
