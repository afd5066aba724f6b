// Stand-in for the Facebook SDK (renamed package): routes activity results to the login; no
// Facebook activity ever returns one here.
package com.braretra.zenlaro.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
