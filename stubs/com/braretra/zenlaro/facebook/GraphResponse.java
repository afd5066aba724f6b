// Stand-in for the Facebook SDK (renamed package): the reply of a Graph request.
package com.braretra.zenlaro.facebook;

public class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
