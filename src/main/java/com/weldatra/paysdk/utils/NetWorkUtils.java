/*
 * Hands prepared request params to the shared xUtils HTTP client, which runs the request
 * asynchronously and reports the String body or the error through callback.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求：send 以GET发送（参数都在url中），post 以POST发送（带表单参数）
 */
public class NetWorkUtils {

	public static void send(Context context, RequestParams params, Callback.CommonCallback<String> callback) {
		x.http().get(params, callback);
	}

	public static void post(Context context, RequestParams params, Callback.CommonCallback<String> callback) {
		x.http().post(params, callback);
	}
}
