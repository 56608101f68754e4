/*
 * Queries the payment-switch setting and passes the server's datas text to mHandler. The message
 * is PAY_SWITCH_SUCCESS or PAY_SWITCH_FAIL, chosen by whether status is "0". A null RequestParams
 * returns early with REGISTER_FAIL, and transport errors send PAY_SWITCH_FAIL with a fixed
 * message.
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
 * 支付切换
 *
 */
public class PaySwitchRequest {

	private final static String TAG="PaySwitchRequest";
	
	private Handler mHandler;
	
	public PaySwitchRequest(Handler handler) {
		if(handler != null){
			mHandler = handler;
		}
	}
	
	// 发送请求
	public void post(RequestParams requestParams, final Context context) {
		// 请求参数为空
		if (requestParams == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			// REGISTER_FAIL here differs from the PAY_SWITCH_FAIL used for network errors, so handlers must treat both
			// as failure.
			noticeResult(Constant.REGISTER_FAIL, "url未设或参数为空");
			return;
		}
		
		NetWorkUtils.send(context, requestParams, new Callback.CommonCallback<String>() {
			public void onCancelled(Callback.CancelledException cex) {

			}

			public void onError(Throwable error, boolean isOnCallback) {
				MCLog.e(TAG, "onFailure" + error);
				noticeResult(Constant.PAY_SWITCH_FAIL, "Network Error");
			}

			public void onFinished() {

			}

			public void onSuccess(String result) {
				// Every path through the try overwrites this default, either with datas or with
				// the parse-error text, so it never reaches the handler.
				String tip = "当前服务器不可用";
				String status = "";
				try {
					MCLog.e(TAG, "result:" + result);
					JSONObject json = new JSONObject(result);
					
					status = json.optString("status");
					// Read with optString, so an object or number under datas arrives as its
					// string form, and a missing key arrives as "".
					tip = json.optString("datas");
				} catch (JSONException e) {
					tip = "数据解析异常";
					// A parse failure sets status "0", so it is reported as PAY_SWITCH_SUCCESS
					// with the error tip.
					status = "0";
				}catch(Exception e){
					tip = "数据解析异常";
					status = "0";
				}

				// Example: {"status":"1","datas":"closed"} sends PAY_SWITCH_FAIL with "closed".
				if ("0".equals(status)) {
					noticeResult(Constant.PAY_SWITCH_SUCCESS, tip);
				} else {
					noticeResult(Constant.PAY_SWITCH_FAIL,tip);
				}
			}
		});
	}

	private void noticeResult(final int resultCode, final Object obj) {
		Message msg = new Message();
		msg.what = resultCode;
		msg.obj = obj;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}

	}
}
