/*
 * Defines the request header names used by the client and static helpers that build header values
 * from device and app details by plain string concatenation.
 */
package com.braretra.manager.datamanager.network;

import android.os.Build;

import java.util.Locale;

public class HttpHeaders {
    public static final String ACCEPT_ENCODING = "Accept-Encoding";
    public static final String USER_AGENT = "User-Agent";
    public static final String CONNECTION = "Connection";
    public static final String SET_COOKIE = "Set-Cookie";
    public static final String COOKIE = "Cookie";
    public static final String HOST = "HOST";
    public static final String ACCEPT_LANGUAGE = "Accept-Language";
    public static final String ACCPET_CHARSET = "Accpet-Charset";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENTS_LENGTH = "Contents-length";

    /**
     * With firmwareVersion 9, model X1, resolution 1080x1920, dpi 420, platform P, serviceCode S,
     * rooted, package a.b and version 12, this returns Android/9 (X1;resolution=1080x1920;dpi=420)
     * P/SR (a.b/12). The R is appended only when isRooted is true.
     */
    public static final String userAgent(String platform, String firmwareVersion,
                                         String model, String resolution, int dpi, boolean isRooted, String packageName, String serviceCode,
                                         int version) {
        return "Android/" + firmwareVersion + " (" + model + ";resolution=" + resolution
                + ";dpi=" + dpi + ") " + platform + "/" + serviceCode + (isRooted ? "R" : "") + " ("
                + packageName + "/" + version + ")";
    }

    public static final String networkInfo(String carrierName, String mobileOperator,
                                           String simOperator) {
        return "\"" + carrierName + "\";" + "operator=\"" + mobileOperator + "\",sim-operator=\""
                + simOperator + "\"";
    }

    public static final String deviceInfo(String model,
                                          String firmwareVersion, String packageName, boolean isRooted) {
        // fwVersion is read from Build.VERSION.RELEASE on the running device. The firmwareVersion
        // argument fills pkgVersion, followed by a slash and the model.
        return "model=" + model + ",fwVersion=" + Build.VERSION.RELEASE + ",pkgVersion="
                + firmwareVersion + "/" + model + ",rootDetection="
                + (isRooted ? "yes" : "no");
    }

    public static final String acceptService(String platform, String serviceCode) {
        return platform + "/" + serviceCode;
    }

    public static final String acceptLanguage(Locale locale) {
        // Locale.equals compares language, country and variant, so only a bare English locale
        // yields en,ko; Locale.US, for example, gives ko,en.
        return locale.equals(Locale.ENGLISH) ? "en,ko" : "ko,en";
    }

}
