/*
 * Sends an already built phone change request through NetWorkUtils.send and turns the JSON reply
 * into a Handler message. The reply's status decides the code and its msg becomes the message
 * object; cancellation and completion send nothing.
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
 * Sends a phone change request; CHANGE_SUCCESS means success and CHANGE_FAIL means failure, each carrying the
 * server's msg or a local message.
 */
public class ChangePhoneRequest {
	private Handler mHandler;
	private static final String TAG="ChangePhoneRequest";
	private Context context;
	
	/**
	 * When handler is null neither field is set, so context stays null too and noticeResult drops
	 * every result.
	 */
	public ChangePhoneRequest(Handler handler, String newphone, Context context) {
		if(handler != null) {
			this.mHandler = handler;
			this.context = context;
		}
	}
	
	public void post(RequestParams url){
		// A missing request is reported as REGISTER_FAIL, which differs from the CHANGE_SUCCESS/CHANGE_FAIL used
		// after sending.
		if(url == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			noticeResult(Constant.REGISTER_FAIL, "url未设或参数为空");
			return;
		}
		NetWorkUtils.send(context, url, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				String status = "";
				String content = "";
				try {
					MCLog.e(TAG, "result:"+result);
					JSONObject jsonObject = new JSONObject(result);
					// optString yields an empty string for a missing key, so a reply without
					// status counts as a failure, and a reply without msg carries an empty
					// message.
					status = jsonObject.optString("status");
					content = jsonObject.optString("msg");
					
				}catch (JSONException e) {
					// Any parse problem forces status "-1", which sends CHANGE_FAIL with this
					// local text.
					content = "数据解析异常";
					status = "-1";
				}catch(Exception e) {
					content = "数据解析异常";
					status = "-1";
				}
				if("0".equals(status)) {
					noticeResult(Constant.CHANGE_SUCCESS, content);
				}else {
					noticeResult(Constant.CHANGE_FAIL, content);
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Every network error is reported as CHANGE_FAIL.
				noticeResult(Constant.CHANGE_FAIL, "Network Error");
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
	}
	
	/**
	 * The message is only sent when a handler was given at construction.
	 */
	private void noticeResult(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
