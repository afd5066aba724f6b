// Stand-in for the Facebook SDK (renamed package): the error of a Graph request.
package com.braretra.zenlaro.facebook;

public class FacebookRequestError {
    private final int errorCode;
    private final String message;

    public FacebookRequestError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "{errorCode: " + errorCode + ", message: " + message + "}";
    }
}
