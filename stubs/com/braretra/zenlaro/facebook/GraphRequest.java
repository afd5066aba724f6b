// Stand-in for the Facebook SDK (renamed package): a Graph API request, answered by the stand-in
// on the main thread. It takes only the current access token; a post is logged and gets a new
// post id, "me" gives the signed-in user's id.
package com.braretra.zenlaro.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static int postCount;

    private final AccessToken accessToken;
    private final String graphPath;
    private final JSONObject graphObject;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.graphObject = graphObject;
        this.callback = callback;
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        return new GraphRequest(accessToken, graphPath, graphObject == null ? new JSONObject() : graphObject, callback);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Unlike the SDK, which runs the request off the main thread and returns a task, the whole
        // request runs later on the main looper and nothing is returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        // A token counts only if it is the very object that is current; an equal copy fails with
        // 190, where the real Graph API checks the token itself.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return new GraphResponse(null, new FacebookRequestError(190, "Invalid OAuth access token."));
        }
        try {
            JSONObject result = new JSONObject();
            if (graphObject != null) {
                JSONObject post = new JSONObject(graphObject.toString());
                for (String key : parameters.keySet()) post.put(key, String.valueOf(parameters.get(key)));
                Log.i("Facebook", "post to " + graphPath + ": " + post);
                // Post ids are the user id, an underscore and one count shared by all requests in
                // the process, for user 42: 42_1, then 42_2.
                result.put("id", accessToken.getUserId() + "_" + (++postCount));
            } else {
                // A me request answers with the id alone, where the real Graph API also gives the
                // name by default.
                result.put("id", accessToken.getUserId());
            }
            return new GraphResponse(result, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(100, e.getMessage()));
        }
    }
}
