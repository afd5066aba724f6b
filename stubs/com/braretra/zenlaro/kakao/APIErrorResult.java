// Stand-in for the Kakao SDK (renamed package): an API error; client-side errors use -777.
package com.braretra.zenlaro.kakao;

public class APIErrorResult {
    private final int errorCode;
    private final String errorMessage;

    public APIErrorResult(String errorMessage) {
        this(-777, errorMessage);
    }

    public APIErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    @Override
    public String toString() { return "APIErrorResult{" + errorCode + ", " + errorMessage + "}"; }
}
