/*
 * Stand-in for the Facebook Android SDK (a sign-in service; its AARs need libraries no registry
 * here serves). Only the members the SDK calls. It stays out of the SDK jar.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Login starts an activity for result with the action {@value #LOGIN_ACTION}; whoever answers it
 * (the host, here) returns RESULT_OK with the extras "access_token", "user_id" and optionally
 * "name", or RESULT_CANCELED.
 */
public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Ignores callbackManager, keeping one callback; Facebook's registers it there.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * An implicit intent the host answers, not Facebook's login activity.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent login = new Intent(LOGIN_ACTION);
        login.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(login, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else if (data == null || TextUtils.isEmpty(data.getStringExtra("access_token"))) {
            callback.onError(new FacebookException("login returned no access token"));
        } else {
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
            AccessToken.setCurrentAccessToken(token);
            String name = data.getStringExtra("name");
            Profile.setCurrentProfile(TextUtils.isEmpty(name) ? null : new Profile(name));
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
