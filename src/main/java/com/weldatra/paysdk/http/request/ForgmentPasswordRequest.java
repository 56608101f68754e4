/*
 * Sends a prepared password reset request through NetWorkUtils.send and reports the outcome to the
 * caller's Handler; msg.obj is always a String.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Sends a password reset request; MODIFY_PASSWORD_SUCCESS means success and MODIFY_PASSWORD_FAIL carries
 * a tip on failure.
 */
public class ForgmentPasswordRequest {
	Handler mHandler;
	private static final String TAG="ForgmentPasswordrequest";
	
	/**
	 * A null handler leaves mHandler null, so every result is dropped.
	 */
	public ForgmentPasswordRequest(Handler handler) {
		if(handler != null) {
			mHandler = handler;
		}
	}

	public void post(RequestParams url,Context context) {
		MCLog.e(TAG, "fun#post url = "+url);
		NetWorkUtils.send(context, url, new Callback.CommonCallback<String>() {

			// Cancellation and completion send nothing.
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors share MODIFY_PASSWORD_FAIL with server refusals and differ only
				// in their text.
				noticeResult(Constant.MODIFY_PASSWORD_FAIL, "Network Error");
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				MCLog.e(TAG, "onSuccess"+result);
				try {
					MCLog.e(TAG, "result:"+result);
					JSONObject jsonObject = new JSONObject(result);
					
					String status = jsonObject.optString("status");
					if("0".equals(status)) {
						// Success carries an empty string, so the caller gets no server text on
						// success.
						noticeResult(Constant.MODIFY_PASSWORD_SUCCESS, "");
					}else {
						String tip = jsonObject.optString("msg");
						MCLog.e(TAG, "tip:"+tip);
						// An empty or missing msg is replaced by a local tip, so a failure message
						// is never empty.
						if(TextUtils.isEmpty(tip)) {
							tip =  "参数异常";
						}
						noticeResult(Constant.MODIFY_PASSWORD_FAIL, tip);
					}
					
				}catch (JSONException e) {
					// Parse failures fall back to the same local tip used for an empty msg.
					noticeResult(Constant.MODIFY_PASSWORD_FAIL, "参数异常");
				}
				catch(Exception e) {
					noticeResult(Constant.MODIFY_PASSWORD_FAIL, "参数异常");
				}
			}
		});
	}
	private void noticeResult(int what, String content) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = content;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
