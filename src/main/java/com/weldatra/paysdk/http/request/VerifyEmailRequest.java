package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class VerifyEmailRequest {

	Handler mHandler;
	private static final String TAG = VerifyEmailRequest.class.getSimpleName();

	public VerifyEmailRequest(Handler handler) {
		if (handler != null)
			this.mHandler = handler;
	}

	/**
	 * Sends 130 with the server msg on status "0", otherwise 131 with a tip that is never empty.
	 */
	public void post(RequestParams entity, Context context) {
		if (entity == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			noticeResult(131, "请求参数异常");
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

					if ("0".equals(status)) {
						String tip = json.optString("msg");
						// On success the server msg is passed as is, even if empty.
						noticeResult(130, tip);
						return;
					} else {
						String tip = json.optString("msg");
					MCLog.e(TAG, "tip:" + tip);
						// An empty server message falls back to a generic tip so 131 always
						// carries readable text.
						if (TextUtils.isEmpty(tip)) {
							tip = "参数异常";
						}
						noticeResult(131, tip);
					}

				} catch (JSONException e) {
					noticeResult(131, "参数异常");
				} catch (Exception e) {
					noticeResult(131, "参数异常");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MCLog.e(TAG, "fun#onFailure error = " + ex);
				noticeResult(131, "Network Error");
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
