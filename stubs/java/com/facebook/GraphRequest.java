/*
 * Stand-in for the Facebook Android SDK (a sign-in service; its AARs need libraries no registry
 * here serves). Only the members the SDK calls. It stays out of the SDK jar.
 */
package com.facebook;

import org.json.JSONObject;

/** No Graph API is reachable here: a request completes with an error response. */
public class GraphRequest {
    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /**
     * Synchronous, with an error, unlike Facebook's.
     */
    public void executeAsync() {
        callback.onCompleted(null, new GraphResponse());
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
