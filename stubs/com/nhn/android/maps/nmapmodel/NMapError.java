// Stand-in for the Naver map SDK (com.nhn.android.maps): an error code and message.
package com.nhn.android.maps.nmapmodel;

public class NMapError {
    public final int code;
    public final String message;

    public NMapError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() { return "NMapError " + code + ": " + message; }
}
