/*
 * Submits an email-verification request and reports the result to a Handler as a Message whose obj
 * is always a String. post sends the request with NetWorkUtils.send. The callback turns the JSON
 * status into success or failure, and noticeResult posts it when a handler is set.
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

public class VerifyEmailRequest {

	/**
	 * Null when the constructor gets null, in which case results are silently dropped.
	 */
	Handler mHandler;
	private static final String TAG = VerifyEmailRequest.class.getSimpleName();

	public VerifyEmailRequest(Handler handler) {
		if (handler != null)
			this.mHandler = handler;
	}

	/**
	 * Sends VERIFY_EMAIL_SUCCESS with the server msg on status "0", otherwise VERIFY_EMAIL_FAIL with a tip that is never empty.
	 */
	public void post(RequestParams entity, Context context) {
		// A null request fails immediately without a network call.
		if (entity == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			noticeResult(Constant.VERIFY_EMAIL_FAIL, "请求参数异常");
			return;
		}
	

		NetWorkUtils.send(context, entity, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MCLog.e(TAG, "onSuccess" + result);

				JSONObject json = null;

				try {
					MCLog.e(TAG, "result:" + result);

					json = new JSONObject(result);
					String status = json.optString("status");

					// On success the server's msg is passed through unchanged, so it may be empty;
					// only the failure path substitutes a fallback.
					if ("0".equals(status)) {
						String tip = json.optString("msg");
						noticeResult(Constant.VERIFY_EMAIL_SUCCESS, tip);
						return;
					} else {
						String tip = json.optString("msg");
					MCLog.e(TAG, "tip:" + tip);
						// An empty server message falls back to a generic tip so VERIFY_EMAIL_FAIL always
						// carries readable text.
						if (TextUtils.isEmpty(tip)) {
							tip = "参数异常";
						}
						noticeResult(Constant.VERIFY_EMAIL_FAIL, tip);
					}

				} catch (JSONException e) {
					// Malformed JSON or any other runtime error reports the same generic tip as an
					// empty failure message.
					noticeResult(Constant.VERIFY_EMAIL_FAIL, "参数异常");
				} catch (Exception e) {
					noticeResult(Constant.VERIFY_EMAIL_FAIL, "参数异常");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MCLog.e(TAG, "fun#onFailure error = " + ex);
				// Transport failures report a fixed English tip rather than server text.
				noticeResult(Constant.VERIFY_EMAIL_FAIL, "Network Error");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onFinished() {
				
			}
		});
	}

	private void noticeResult(int type, String tip) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = tip;

		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

}
