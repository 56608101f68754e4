/*
 * Posts a prepared game role request with NetWorkUtils.post and only logs the reply. No result
 * reaches the caller, and a null request returns without sending anything.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.util.Log;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class GameRoleRequest {
	private static final String TAG="GameRoleRequest";

	public void post(RequestParams url, Context context) {
		if(url == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			return;
		}
		NetWorkUtils.post(context, url, new Callback.CommonCallback<String>() {
			 
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors are logged and otherwise ignored.
				Log.i("rolepost", "Error" + ex.toString());
				
			}
			
			@Override
			public void onFinished() {
				
				
			}
			
			@Override
			public void onSuccess(String result) {
				Log.i("rolepost", result);
				// Any reply that contains the text "success" anywhere counts as success; the JSON
				// is not parsed.
				if(result.contains("success")){
					Log.i("rolepost", "post success");
				}else{
					Log.i("rolepost", "post fail");
				}
			}
		});
	}
}
