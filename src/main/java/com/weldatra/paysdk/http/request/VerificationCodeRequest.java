/*
 * Sends a prepared email verification-code request and reports one handler message. On success the
 * message carries a VerifyCode wrapping the server message; on failure it carries a text tip. Null
 * params fail at once with no network call, and a cancelled request sends nothing.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 邮箱验证码请求
 *
 */
public class VerificationCodeRequest {

	private final static String TAG = "VerificationCodeRequest";
	Handler mHandler;

	public VerificationCodeRequest(Handler handler) {
		// Skipping a null handler leaves mHandler null, and noticeResult then drops every message.
		if (handler != null) {
			mHandler = handler;
		}
	}

	/**
	 * Sends VERIFYCODE_REQUEST_SUCCESS with a VerifyCode on status "0", otherwise VERIFYCODE_REQUEST_FAIL
	 * with a tip that is never empty.
	 */
	public void post(RequestParams requestParams, Context context) {
		if (requestParams == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			noticeResult(Constant.VERIFYCODE_REQUEST_FAIL, "参数异常");
			return;
		}

		NetWorkUtils.send(context, requestParams, new Callback.CommonCallback<String>() {
			public void onCancelled(Callback.CancelledException cex) {
			}

			public void onError(Throwable error, boolean isOnCallback) {
				MCLog.e(TAG, "onFailure" + error);
				noticeResult(Constant.VERIFYCODE_REQUEST_FAIL, "Network Error");
			}

			public void onFinished() {
			}

			public void onSuccess(String result) {
				try {
					// The raw reply is logged at error level on every success callback.
					MCLog.e(TAG, "result:" + result);
					JSONObject json = new JSONObject(result);
					String tip = json.optString("msg");
					if ("0".equals(json.optString("status"))) {
						noticeResult(Constant.VERIFYCODE_REQUEST_SUCCESS, new VerifyCode(tip));
					} else {
						// Example: status "1" with an empty msg reports the fixed parameter-error
						// tip, while status "1" with msg text reports that text.
						noticeResult(Constant.VERIFYCODE_REQUEST_FAIL, TextUtils.isEmpty(tip) ? "参数异常" : tip);
					}
				} catch (Exception e) {
					noticeResult(Constant.VERIFYCODE_REQUEST_FAIL, "参数异常");
				}
			}
		});
	}

	private void noticeResult(int type, Object obj) {
		// A new Message is built each time rather than taken from the handler's pool; what and obj
		// carry the code and payload.
		Message msg = new Message();
		msg.what = type;
		msg.obj = obj;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
