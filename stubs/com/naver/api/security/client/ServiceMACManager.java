// Stand-in for the Naver map API's URL signer: appends a timestamp and an HmacSHA1 of the URL.
package com.naver.api.security.client;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ServiceMACManager {
    public static String key = "";

    public static String getEncryptUrl(String url) throws Exception {
        String msgpad = String.valueOf(System.currentTimeMillis());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((key.isEmpty() ? "-" : key).getBytes("UTF-8"), "HmacSHA1"));
        String md = Base64.encodeToString(mac.doFinal((url + msgpad).getBytes("UTF-8")), Base64.NO_WRAP);
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "msgpad=" + msgpad + "&md=" + URLEncoder.encode(md, "UTF-8");
    }
}
