/*
 * A singleton front end to HttpClient: get and post forward to the shared HttpClient. buildRequest
 * turns an unparseable URL into an unchecked RuntimeException, so callers need not handle
 * MalformedURLException. The three-argument buildRequest also logs the URL and every parameter
 * through CJLog before building.
 */
package com.braretra.manager.datamanager.network;

import android.content.Context;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.network.common.HttpErrorException;
import com.braretra.util.log.CJLog;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class OneApiHttpClient {
    private static OneApiHttpClient instance = null;

    private Context context = null;
    private HttpClient httpClient = null;

    private OneApiHttpClient(Context context) {
        this.context = context;
        this.httpClient = HttpClient.getInstance();
    }

    /**
     * Wraps MalformedURLException in RuntimeException, so a bad URL surfaces as an unchecked
     * exception at build time.
     */
    public HttpRequest buildRequest(String url, Map<String, String> params,
                                    Map<String, List<String>> headers, int timeout) {
        try {
            return HttpClient.buildRequest(url, params, headers, timeout);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * params must not be null, because the logging loop iterates over it before the request is
     * built. The header map passed on is a new, empty one.
     */
    public HttpRequest buildRequest(String url, Map<String, String> params,
                                    int timeout) {
        CJLog.d("HttpRequest", "url: " + url);


        for (Map.Entry<String, String> entry : params.entrySet()) {
            CJLog.d("HttpRequest", "Key: " + entry.getKey() + ", Value: " + entry.getValue());
        }

        return buildRequest(url, params, new HashMap<String, List<String>>(), timeout);
    }

    public HttpResponse get(HttpRequest httpRequest) throws AccessFailError, HttpErrorException,
            InterruptedException, TimeoutException {
        return this.httpClient.get(httpRequest);
    }

    public HttpResponse post(HttpRequest httpRequest) throws AccessFailError, HttpErrorException,
            InterruptedException, TimeoutException {
        return this.httpClient.post(httpRequest);
    }


    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static OneApiHttpClient getInstance() {
        return instance;
    }

    public static OneApiHttpClient getInstance(Context context) {
        // Only the Context from the first call that creates the instance is kept. Later calls
        // return the existing instance and ignore their argument.
        if (null == instance) {
            synchronized (OneApiHttpClient.class) {
                if (null == instance) {
                    instance = new OneApiHttpClient(context);
                }
            }
        }
        return instance;
    }
}
