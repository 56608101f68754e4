/*
 * Sends a prepared order creation request with NetWorkUtils.post and reports to the caller's
 * Handler. On status "0" the order number from "datas" is stored as MCHConstant's out_trade_no
 * before the success message is sent. WFTWebVerifyPayProcess reads it from there when verifying.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Creates a Google Play payment order; GOOGLEPAY_SUCCESS carries the new order number and
 * PAL_WAPPAY_VALIDATE_FAIL carries an error.
 */
public class GooglePayRequest {
	Handler mHandler;
	private static final String TAG="GooglePayRequest";
	
	/**
	 * A null handler leaves mHandler null, and every result is dropped.
	 */
	public GooglePayRequest(Handler handler) {
		if(handler != null) {
			mHandler = handler;
		}
	}
	
	public void post(RequestParams url, Context context){
		if(url == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			noticeResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, "参数异常");
			return;
		}
		NetWorkUtils.post(context, url, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// msg.obj here is the exception's message, which can be null.
				noticeResult(Constant.PAL_WAPPAY_VALIDATE_FAIL,ex.getMessage());
				
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					// status comes from optString, so a missing status becomes an empty string and
					// takes the failure branch.
					if(status.equals("0")){
						JSONObject jsonObject2 = jsonObject.optJSONObject("datas");
						MCHConstant.getInstance().setOut_trade_no(jsonObject2.optString("pay_order_number"));
						noticeResult(Constant.GOOGLEPAY_SUCCESS, jsonObject2.optString("pay_order_number"));
					}else {
						// opt returns the raw value, so msg.obj may be a non-String, or null when
						// msg is absent.
						noticeResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, jsonObject.opt("msg"));
					}
					
				} catch (JSONException e) {
					noticeResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, "服务器数据异常");
					e.printStackTrace();
				}
			}
		});
	}
	private void noticeResult(int status, Object obj) {
		Message msg = new Message();
		msg.what = status;
		msg.obj = obj;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
