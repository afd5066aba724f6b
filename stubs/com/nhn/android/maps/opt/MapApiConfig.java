// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): the map API settings,
// pointed at this machine.
package com.nhn.android.maps.opt;

public class MapApiConfig {
    public static String apiKey;
    public static String apiHost = "127.0.0.1";
    public static String extServiceHost = "127.0.0.1";
    public static String caller = "android";
    private static String uri = "";

    public static String getUri() { return uri; }
}
