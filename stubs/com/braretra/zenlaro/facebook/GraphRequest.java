// Stand-in for the Facebook SDK (renamed package): Graph requests; without a token (always,
// here) each one answers error 190, as the Graph API does for an invalid token.
package com.braretra.zenlaro.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final Callback callback;
    private final GraphJSONObjectCallback jsonCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, Callback callback, GraphJSONObjectCallback jsonCallback) {
        this.token = token;
        this.callback = callback;
        this.jsonCallback = jsonCallback;
    }

    public static GraphRequest newPostRequest(AccessToken token, String graphPath, JSONObject graphObject, Callback callback) {
        return new GraphRequest(token, callback, null);
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(token == null ? new FacebookRequestError(190, "no access token") : null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onCompleted(response);
                if (jsonCallback != null)
                    jsonCallback.onCompleted(null, response);
            }
        });
    }
}
