/*
 * Sends a device report request before any user is signed in, identifying the device by the IMEI
 * given through setImei. post builds the query in getParamStr. getParamStr also writes the
 * normalised IMEI and the Android ID back into the MCHConstant singleton, and the login, logout
 * and payment requests read them from there. The request then goes to IntegralWallDataRequest with
 * the caller's Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.IntegralWallDataRequest;
import com.weldatra.paysdk.utils.ImeiUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class IntegralWallDataProcess {
	private static final String TAG = "IntegralWallDataProcess";
	private Context context;
	/**
	 * Must be set before post, because getParamStr reads its length.
	 */
	private String imei;

	public void setImei(String imei) {
		this.imei = imei;
	}
	public IntegralWallDataProcess(Context context) {
		this.context = context;
	}

	/**
	 * 获取参数字符串
	 */
	private String getParamStr() {
		Map<String, String> map = new HashMap<String, String>();

		// A 14-character IMEI is passed through ImeiUtils.getImeiBy14 before use; other lengths
		// are sent as given.
		if (imei.length() == 14) {
			imei = ImeiUtils.getImeiBy14(imei);
		}
		map.put("idfa", imei);
		// Storing the IMEI here supplies the deviceid that later requests read from MCHConstant.
		MCHConstant.getInstance().setImei(imei);
		map.put("deviceid", imei);
		map.put("game_id", MCHConstant.getInstance().getGameId());
		map.put("promote_id", MCHConstant.getInstance().getPromoteId());
		map.put("is_test", MCHConstant.getInstance().getIsTest());
		// Fixed to "0" here, as in the login and register requests, rather than read from
		// PersonalCenterModel.
		map.put("user_id", "0");
		map.put("login_token", "0");
		map.put("version", MCHConstant.getInstance().getVersion());
		map.put("game_ver", MCHConstant.getInstance().getGame_ver());
		map.put("timestamp", TimeStampUtil.getTimeStamp());

		String androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		// The stored Android ID is only replaced with a non-empty value. The query below still
		// gets whatever Settings returned, even when that is empty or null.
		if (!TextUtils.isEmpty(androidId)) {
			MCHConstant.getInstance().setAndroid_id(androidId);
		}
		map.put("android_id", androidId);
		map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		map.put("client", "1");
		MCLog.e(TAG, "fun#ptb_pay params:" + map.toString());
		return RequestParamUtil.getRequestParamString(map);
	}

	public void post(Handler handler) {
		RequestParams requestParams = new RequestParams(MCHConstant.getInstance().getIntegralWallDataUrl() + getParamStr());
		if (handler != null) {
			IntegralWallDataRequest integralWallDataRequest = new IntegralWallDataRequest(handler);
			integralWallDataRequest.post(requestParams, context);
		} else {
			MCLog.e(TAG, "fun#post handler is null or url is null");
		}
	}
}
