// Stand-in for the Facebook SDK (renamed package): an SDK error.
package com.braretra.zenlaro.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
