/*
 * Stand-in for the Facebook Android SDK (a sign-in service; its AARs need libraries no registry
 * here serves). Only the members the SDK calls. It stays out of the SDK jar.
 */
package com.facebook;

import java.net.HttpURLConnection;

public class GraphResponse {
    /**
     * Never null, unlike Facebook's.
     */
    public FacebookException getError() {
        return new FacebookException("no Graph API here");
    }

    public HttpURLConnection getConnection() {
        return null;
    }
}
