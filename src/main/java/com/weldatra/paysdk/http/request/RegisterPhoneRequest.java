package com.weldatra.paysdk.http.request;

import android.os.Handler;
import android.text.TextUtils;

/**
 * 
 * 手机的注册请求 
 *
 */
public class RegisterPhoneRequest {

    Handler mHandler;
    String mUserName;
    String mPassword;

    /**
     * Null or empty userName and pwd are stored as "", the same as in RegisterRequest.
     */
    public RegisterPhoneRequest(Handler handler, String userName, String pwd) {
        if (handler != null) {
            mHandler = handler;
        }

        if (!TextUtils.isEmpty(userName)) {
            mUserName = userName;
        } else {
            mUserName = "";
        }

        if (!TextUtils.isEmpty(pwd)) {
            mPassword = pwd;
        } else {
            mPassword = "";
        }
    }

}
