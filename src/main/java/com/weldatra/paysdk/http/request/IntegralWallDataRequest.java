package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Sends an integral wall request; 1 means success and 2 means failure, each with the server msg.
 */
public class IntegralWallDataRequest {
	Handler mHandler;
	/**
	 * mUserName and mPassword are never assigned in this class.
	 */
	String mUserName;
	String mPassword;
	private static final String TAG="IntegralWallDataRequest";
	
	public IntegralWallDataRequest(Handler handler) {
		if(handler != null) {
			mHandler = handler;
		}
	}
	public void post(RequestParams url,Context context) {
		// There is no null check on the request before it is sent.
		MCLog.e(TAG, "fun#post url = "+url);
		NetWorkUtils.send(context, url, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				MCLog.e(TAG, "onSuccess:"+result);
				
				try{
					MCLog.e(TAG, "onSuccess:"+result);
					JSONObject jsonObject = new JSONObject(result);
				
					if("0".equals(jsonObject.optString("status"))) {
						noticeResult(1, jsonObject.optString("msg"));
					}else {
						String error = jsonObject.optString("msg");
						noticeResult(2, error);
					}
				}catch (JSONException e) {
					noticeResult(2, "Error");
				}catch(Exception e) {
					noticeResult(2, "Error");
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				noticeResult(2, "Network Error");
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
	}
	
	private void noticeResult(int what, Object code) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = code;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
