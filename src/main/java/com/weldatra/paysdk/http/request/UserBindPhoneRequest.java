/*
 * Submits a phone binding and reports USER_BIND_PHONE_SUCCESS with the phone number given to the
 * constructor, or USER_BIND_PHONE_FAIL with a reason. The server's msg is used only on failure; on
 * success the payload is the locally stored number, not anything from the reply.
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
 * 用户绑定手机请求
 *
 */
public class UserBindPhoneRequest {

	private final static String TAG = "UserBindPhoneRequest";
	/**
	 * Echoed back on success; stored as given, even when null.
	 */
	String phone;
	Handler mHandler;

	public UserBindPhoneRequest(Handler handler, String phone) {
		if (handler != null) {
			mHandler = handler;
		}
		this.phone = phone;
	}

	public void post(RequestParams requestParams, final Context context) {

		// 请求参数为空
		if (requestParams == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			noticeResult(Constant.USER_BIND_PHONE_FAIL, "参数异常");
			return;
		}

		NetWorkUtils.send(context, requestParams, new Callback.CommonCallback<String>() {
			public void onCancelled(Callback.CancelledException cex) {
			}

			public void onError(Throwable error, boolean isOnCallback) {
				// The payload is the Throwable's toString, which is its class name plus its
				// message.
				noticeResult(Constant.USER_BIND_PHONE_FAIL, error.toString());
			}

			public void onFinished() {
			}

			public void onSuccess(String result) {

				String status = "";
				String tip = "";

				try {
					MCLog.e(TAG, "result:" + result);
					JSONObject json = new JSONObject(result);
					status = json.optString("status");
					tip = json.optString("msg");
					MCLog.e(TAG, "tip:" + tip);

				} catch (JSONException e) {
					// Any parse failure is forced to non-"0", so it is reported as USER_BIND_PHONE_FAIL.
					status = "-1";
					tip = "参数异常";
				}catch(Exception e){
					status = "-1";
					tip = "参数异常";
				}

				if ("0".equals(status)) {
					noticeResult(Constant.USER_BIND_PHONE_SUCCESS, phone);
				} else {
					noticeResult(Constant.USER_BIND_PHONE_FAIL, tip);
				}
			}
		});
	}

	/**
	 * Takes only String payloads, which covers both kinds this class sends.
	 */
	private void noticeResult(final int resultCode, final String obj) {
		Message msg = new Message();
		msg.what = resultCode;
		msg.obj = obj;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
