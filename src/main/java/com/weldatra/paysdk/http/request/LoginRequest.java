/*
 * Posts login parameters through NetWorkUtils.send and turns the server's JSON reply into exactly
 * one Handler message. The constructor must run first, because the credentials it stores are
 * copied into the UserLogin built in onSuccess. On success the callback also writes the user id,
 * login token and sys_id into the MCHConstant and PersonalCenterModel singletons before notifying,
 * so a handler reacting to LOGIN_SUCCESS can already read them there.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Sends a login request and reports the outcome to mHandler: LOGIN_SUCCESS carries a UserLogin, LOGIN_FAIL
 * carries an error message string.
 */
public class LoginRequest {
	private static final String TAG = "LoginRequest";

    /**
     * Left null when the constructor receives no handler; noticeResult then drops every result.
     */
    Handler mHandler;
    String mUserName;
    String mPassword;

    public LoginRequest(Handler handler, String username, String password) {
        if (handler != null) {
            mHandler = handler;
        }

        // A null or empty username is stored as "", so onSuccess never copies null into the
        // UserLogin; the password below is handled the same way.
        if (!TextUtils.isEmpty(username)) {
            mUserName = username;
        } else {
            mUserName = "";
        }
        if (!TextUtils.isEmpty(password)) {
            mPassword = password;
        } else {
            mPassword = "";
        }
    }

    // 发送请求
    public void post(RequestParams requestParams, final Context context) {
        // 请求参数为空
        if (requestParams == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            // Reported synchronously on the caller's thread, and no network call is made.
            noticeResult(Constant.LOGIN_FAIL, "参数为空");
            return;
        }
        
        NetWorkUtils.send(context, requestParams, new Callback.CommonCallback<String>() {
        	public void onCancelled(Callback.CancelledException cex) {

            }

            public void onError(Throwable error, boolean isOnCallback) {
                MCLog.e(TAG, "onFailure" + error);
                // Every transport failure is reduced to this fixed text; the Throwable itself is
                // only logged.
                noticeResult(Constant.LOGIN_FAIL, "Network Error");
            }

            public void onFinished() {

            }

            public void onSuccess(String result) {
                UserLogin mLoginSuccessResult = new UserLogin();
                mLoginSuccessResult.setUserName(mUserName);
                mLoginSuccessResult.setPassword(mPassword);
                // 响应含登录令牌，不写入日志
                MCLog.e(TAG, "onSuccess");
                try {
                    JSONObject json = new JSONObject(result);
                    // Status is recorded before branching, but the UserLogin is only delivered in
                    // the "0" branch.
                    mLoginSuccessResult.setLoginStatus(json.optString("status"));

                    // Only the exact string "0" counts as success; a missing status gives "" from
                    // optString and falls to the failure branch.
                    if ("0".equals(json.optString("status"))) {
                    	mLoginSuccessResult.setLoginMsg(json.optString("msg"));
                        // getJSONObject throws when "datas" is absent, so a success without it
                        // is reported as a failed login.
                        JSONObject datas=json.getJSONObject("datas");
                        mLoginSuccessResult.setAccountUserId(datas.optString("user_id"));
                        mLoginSuccessResult.setAccountSubUserId(datas.optString("sub_user_id"));
                        mLoginSuccessResult.setToken(datas.optString("login_token"));
                        mLoginSuccessResult.setSubToken(datas.optString("sub_login_token"));
                        mLoginSuccessResult.setSys_id(datas.optString("sys_id"));
                        mLoginSuccessResult.setAccount(datas.optString("account"));
                        
                        // Written to the shared singletons before noticeResult, so they are
                        // updated by the time the handler runs.
                        MCHConstant.getInstance().setUserID(datas.optString("user_id"));
                		PersonalCenterModel.getInstance().channelAndGame.setLogin_token(datas.optString("login_token"));
                        PersonalCenterModel.getInstance().channelAndGame.setSysid(datas.optString("sys_id"));

                        noticeResult(Constant.LOGIN_SUCCESS, mLoginSuccessResult);
                    } else {
                        // Passed through unchanged; a missing msg yields an empty string.
                        String strErrorMessage = json.optString("msg");

                        noticeResult(Constant.LOGIN_FAIL, strErrorMessage);
                    }

                } catch (JSONException e) {
                    // A parse failure is reported as a failed login.
                    e.printStackTrace();
                    noticeResult(Constant.LOGIN_FAIL, "");
                }
            }
            
        }); 

    }

    /**
     * Builds a fresh Message with the code in what and the payload in obj. sendMessage queues it
     * on the handler's Looper, so the handler runs on that thread rather than inside the network
     * callback.
     */
    private void noticeResult(int resultCode, Object desc) {
        Message msg = new Message();
        msg.what = resultCode;
        msg.obj = desc;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }

    }
}
