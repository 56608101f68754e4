/*
 * Sends account registration parameters and reports REGISTER_SUCCESS with a UserRegister, or
 * REGISTER_FAIL with an error string, to mHandler. The constructor's username and password are
 * copied into the UserRegister built for each reply, together with the status and the sys_id from
 * datas. RegisterPhoneRequest reuses this class and relabels its success code.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 
 * 注册请求
 *
 */
public class RegisterRequest {
    private final static String TAG = "RegisterRequest";

    Handler mHandler;
    String mUserName;
    String mPassword;

    public RegisterRequest(Handler handler, String username, String password) {
        if (handler != null) {
            mHandler = handler;
        }

        // Null or empty values become "", so the UserRegister never holds null credentials.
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
            // Reported at once, and no request is sent.
            noticeResult(Constant.REGISTER_FAIL, "url未设或参数为空");
            return;
        }

        NetWorkUtils.send(context, requestParams, new Callback.CommonCallback<String>() {
        	public void onCancelled(Callback.CancelledException cex) {

            }

            public void onError(Throwable error, boolean isOnCallback) {
                MCLog.e(TAG, "onFailure" + error);
                noticeResult(Constant.REGISTER_FAIL, "Network Error");
            }

            public void onFinished() {

            }

            public void onSuccess(String result) {
                MCLog.e(TAG, "onSuccess:" + result);
                UserRegister mRegisterInfo = new UserRegister();
                mRegisterInfo.setUserName(mUserName);
                mRegisterInfo.setPassword(mPassword);

                // Always overwritten before use: by msg once the reply parses, even when msg is
                // empty, or by the catch blocks.
                String strErrorMessage = "registration failed";
                String status = "";
                // 解析注册结果
                try {
                    MCLog.e(TAG, "result:" + result);
                    JSONObject json = new JSONObject(result);
                    status = json.optString("status");
                    strErrorMessage = json.optString("msg");
                    mRegisterInfo.setStatus(status);
                    // optJSONObject returns null for a missing or non-object datas, so sys_id is
                    // left unset instead of failing.
                    JSONObject datas = json.optJSONObject("datas");
                    if (datas != null) {
                        mRegisterInfo.setQwid(datas.optString("sys_id"));
                    }
                } catch (JSONException e) {
                    strErrorMessage = "Network Error";
                    // "500" is never "0", so any parse failure ends as REGISTER_FAIL with "Network
                    // Error".
                    status = "500";
                }catch (Exception e) {
                	strErrorMessage = "Network Error";
					status = "500";
				}

                // Example: {"status":"0","msg":"ok","datas":{"sys_id":"9"}} gives REGISTER_SUCCESS
                // with status "0" and qwid "9".
                if ("0".equals(status)) {
                    noticeResult(Constant.REGISTER_SUCCESS, mRegisterInfo);
                } else {
                    mRegisterInfo.setRegisterResult(strErrorMessage);
                    noticeResult(Constant.REGISTER_FAIL, strErrorMessage);
                }
            }
            
        }); 

    }

    private void noticeResult(int resultCode, Object desc) {
        Message msg = new Message();
        msg.what = resultCode;
        msg.obj = desc;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

}
