/*
 * Sends a prepared integral wall request through NetWorkUtils.send and maps the JSON reply's
 * status to a Handler message that carries text. It reuses the login result codes, so a handler
 * shared with login screens must know which request it is waiting on.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Sends an integral wall request; LOGIN_SUCCESS means success and LOGIN_FAIL means failure, each with the server msg.
 */
public class IntegralWallDataRequest {
	Handler mHandler;
	String mUserName;
	String mPassword;
	private static final String TAG="IntegralWallDataRequest";
	
	/**
	 * A null handler leaves mHandler null, so noticeResult drops every result.
	 */
	public IntegralWallDataRequest(Handler handler) {
		if(handler != null) {
			mHandler = handler;
		}
	}
	public void post(RequestParams url,Context context) {
		MCLog.e(TAG, "fun#post url = "+url);
		NetWorkUtils.send(context, url, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MCLog.e(TAG, "onSuccess:"+result);
				
				try{
					MCLog.e(TAG, "onSuccess:"+result);
					JSONObject jsonObject = new JSONObject(result);
				
					// Only the string "0" counts as success; a missing status becomes an empty
					// string and fails.
					if("0".equals(jsonObject.optString("status"))) {
						noticeResult(Constant.LOGIN_SUCCESS, jsonObject.optString("msg"));
					}else {
						String error = jsonObject.optString("msg");
						noticeResult(Constant.LOGIN_FAIL, error);
					}
				}catch (JSONException e) {
					// Both catch blocks send the same generic text.
					noticeResult(Constant.LOGIN_FAIL, "Error");
				}catch(Exception e) {
					noticeResult(Constant.LOGIN_FAIL, "Error");
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors use LOGIN_FAIL too and are told apart from server failures only
				// by their text.
				noticeResult(Constant.LOGIN_FAIL, "Network Error");
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
	}
	
	private void noticeResult(int what, Object code) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = code;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
