/*
 * Fires a logout request and returns no result to the caller: only a successful reply has a
 * visible effect, a "logout" toast, while errors and cancellation do nothing.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;
import com.weldatra.paysdk.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 注销请求
 *
 */
public class LogoutRequest {

	private final static String TAG = "LogoutRequest";
	
	// 发送请求
    public void post(RequestParams requestParams, final Context context) {
        MCLog.e(TAG, "fun#post url = " + requestParams);

        NetWorkUtils.send(context, requestParams, new Callback.CommonCallback<String>() {

        	public void onCancelled(Callback.CancelledException cex) {

            }

            // Failures are ignored, so a caller cannot learn that logout failed.
            public void onError(Throwable error, boolean isOnCallback) {

            }

            public void onFinished() {

            }

            public void onSuccess(String result) {
                MCLog.e(TAG, "onSuccess:" + result);
            	// The context is captured by the callback and must still be usable when the
            	// response arrives.
            	ToastUtil.showToast(context, "logout");
            }

        });

    }
}
