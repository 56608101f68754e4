/*
 * Runs an ordinary RegisterRequest with the stored credentials and relays its messages to
 * mHandler, renaming only REGISTER_SUCCESS to PHONE_REGISTER_SUCCESS.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.common.Constant;

import org.xutils.http.RequestParams;

/**
 * 
 * 手机的注册请求 
 *
 */
public class RegisterPhoneRequest {

    Handler mHandler;
    String mUserName;
    String mPassword;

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

    /**
     * 应答与账号注册相同：成功时以PHONE_REGISTER_SUCCESS通知（带UserRegister），失败为REGISTER_FAIL
     */
    public void post(RequestParams requestParams, Context context) {
        // The relay handler is bound to the main Looper, so each result takes a second message hop
        // before reaching the caller's handler. Every other code, and every payload, passes
        // through unchanged.
        new RegisterRequest(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Without a caller handler the request is still sent, but its results are dropped
                // here.
                if (mHandler != null) {
                    mHandler.obtainMessage(msg.what == Constant.REGISTER_SUCCESS ? Constant.PHONE_REGISTER_SUCCESS : msg.what, msg.obj).sendToTarget();
                }
            }
        }, mUserName, mPassword).post(requestParams, context);
    }
}
