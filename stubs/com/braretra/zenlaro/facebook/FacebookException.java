// Stand-in for the Facebook SDK (renamed package): a failure of the SDK.
package com.braretra.zenlaro.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
