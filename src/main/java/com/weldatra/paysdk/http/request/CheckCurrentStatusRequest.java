/*
 * Sends a prepared request and turns the reply into one handler message whose object is a text
 * tip. The result is success only when the JSON status is the string "0". It is failure for any
 * other status, a network error, or a body that does not parse.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 渠道状态：正常为67，否则68（带服务器的提示）
 */
public class CheckCurrentStatusRequest {
	private static final String TAG = "CheckCurrentStatusRequest";
	private Handler mHandler;

	public CheckCurrentStatusRequest(Handler handler) {
		mHandler = handler;
	}

	public void post(RequestParams requestParams, Context context) {
		NetWorkUtils.send(context, requestParams, new Callback.CommonCallback<String>() {
			// Cancellation sends nothing, so a caller waiting on the handler gets no message.
			public void onCancelled(Callback.CancelledException cex) {
			}

			public void onError(Throwable error, boolean isOnCallback) {
				MCLog.e(TAG, "onFailure" + error);
				noticeResult(Constant.CHECK_CURRENT_STATUS_FAIL, "Network Error");
			}

			public void onFinished() {
			}

			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// optString turns a missing status into an empty string, which counts as
					// failure. The server's msg, possibly empty, is passed through in both cases.
					noticeResult("0".equals(json.optString("status")) ? Constant.CHECK_CURRENT_STATUS_SUCCESS : Constant.CHECK_CURRENT_STATUS_FAIL, json.optString("msg"));
				} catch (Exception e) {
					noticeResult(Constant.CHECK_CURRENT_STATUS_FAIL, "服务器数据异常");
				}
			}
		});
	}

	private void noticeResult(int type, String msg) {
		// With a null handler the result is silently dropped.
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(type, msg));
		}
	}
}
