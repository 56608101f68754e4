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
 * Sends a password change request and reports MODIFY_PASSWORD_SUCCESS on success, or
 * MODIFY_PASSWORD_FAIL with a message on failure or network error.
 */
public class ChangePasswordRequest {
	Handler mHandler;
	private static final String TAG="ChangePasswordRequest";
	Context context;
	
	/**
	 * With a null handler neither field is stored, so the request runs with a null context and its
	 * results are dropped.
	 */
	public ChangePasswordRequest(Handler handler, Context context) {
		if(handler != null) {
			mHandler = handler;
			this.context = context;
		}
	}

	public void post(RequestParams url) {
		// A missing request is reported as MODIFY_PASSWORD_FAIL right away, so the caller always gets a
		// result message.
		if(url == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			noticeResult(Constant.MODIFY_PASSWORD_FAIL, "参数异常");
			return;
		}
		
		NetWorkUtils.send(context, url, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				MCLog.e(TAG, "onSuccess"+result);
				String status = "";
				String tip = "";
				try {
					MCLog.e(TAG, "result:"+result);
					JSONObject jsonObject = new JSONObject(result);
					status = jsonObject.optString("status");
					
					tip = jsonObject.optString("msg");
					MCLog.e(TAG, "tip:"+tip);
				}catch (JSONException e) {
					status = "-1";
					tip = "参数异常";
				}
				catch(Exception e) {
					status = "-1";
					tip = "参数异常";
				}
				if("0".equals(status)) {
					noticeResult(Constant.MODIFY_PASSWORD_SUCCESS, "");
				}else {
					noticeResult(Constant.MODIFY_PASSWORD_FAIL, tip);
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				MCLog.e(TAG, "onFailure"+ex);
				// Network failures use the same MODIFY_PASSWORD_FAIL as server-side failures, so the caller
				// cannot tell them apart by code.
				noticeResult(Constant.MODIFY_PASSWORD_FAIL, "Network Error");
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
		});
	}
	private void noticeResult(int what, String content) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = content;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
