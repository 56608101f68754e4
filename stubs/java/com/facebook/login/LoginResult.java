/*
 * Stand-in for the Facebook Android SDK (a sign-in service; its AARs need libraries no registry
 * here serves). Only the members the SDK calls. It stays out of the SDK jar.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    /**
     * No getAccessToken, unlike Facebook's.
     */
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
