/*
 * Queries a public switch and forwards the datas text to mHandler as PUBLIC_SWITCH_SUCCESS or
 * PUBLIC_SWITCH_FAIL, chosen by whether status is "0". The Context comes from the constructor
 * rather than from post, and post sends without checking the params. A network error reports
 * PAY_SWITCH_FAIL, the code PaySwitchRequest uses, so a handler has to treat that code as this
 * request's failure too.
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
 * 支付控制
 *
 */
public class PublicSwitchRequest {

	private final static String TAG="PublicSwitchRequest";
	
	private Handler mHandler;
	
	private Context context;
	
	public PublicSwitchRequest(Handler handler,Context context) {
		if(handler != null){
			mHandler = handler;
			this.context=context;
		}
	}
	
	// 发送请求
	public void post(RequestParams requestParams) {
		MCLog.e(TAG, "fun#post url = " + requestParams);
		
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
				String tip = "当前服务器不可用";
				String status = "";
				try {
					MCLog.e(TAG, "result:" + result);
					JSONObject json = new JSONObject(result);
					
					status = json.optString("status");
					// A missing datas gives an empty tip; a non-string value arrives as its string
					// form.
					tip = json.optString("datas");
				} catch (JSONException e) {
					tip = "数据解析异常";
					// Parse failures become status "0" and are delivered as PUBLIC_SWITCH_SUCCESS with the error tip.
					status = "0";
				}catch(Exception e){
					tip = "数据解析异常";
					status = "0";
				}

				// Example: {"status":"0","datas":"1"} sends PUBLIC_SWITCH_SUCCESS with "1".
				if ("0".equals(status)) {
					noticeResult(Constant.PUBLIC_SWITCH_SUCCESS, tip);
				} else {
					noticeResult(Constant.PUBLIC_SWITCH_FAIL,tip);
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
