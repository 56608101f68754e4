/*
 * Resets a forgotten password. The caller sets the email (through setPhone), the verification
 * code, the new password and an ID. post then builds the forgot-password URL from the email, code
 * and new password plus device and game values, and sends it through ForgmentPasswordRequest,
 * which answers via the Handler. No login session is needed, so login_token is sent as a fixed
 * "0".
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.ForgmentPasswordRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 找回密码流程类
 */
public class ForgmentPasswordProcess {

	private static final String TAG = "ForgmentPasswordProcess";

	private Context context;

	private String email;
	private String vcode;
	private String newPassword;
	private String id;

	public ForgmentPasswordProcess(Context context) {
		this.context = context;
	}

	/**
	 * Builds a new map and a new timestamp on each call. Fields that were never set go in as null.
	 */
	private String getParamStr() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("deviceid", MCHConstant.getInstance().getImei());
		paramMap.put("user_id", id);
		paramMap.put("password", newPassword);
		paramMap.put("code", vcode);
		paramMap.put("email", email);
		paramMap.put("game_id", MCHConstant.getInstance().getGameId());
		paramMap.put("promote_id", MCHConstant.getInstance().getPromoteId());
		paramMap.put("version", MCHConstant.getInstance().getVersion());
		paramMap.put("game_ver", MCHConstant.getInstance().getGame_ver());
		paramMap.put("is_test", MCHConstant.getInstance().getIsTest());
		paramMap.put("user_id", "0");
		paramMap.put("login_token", "0");
		paramMap.put("timestamp", TimeStampUtil.getTimeStamp());
		paramMap.put("android_id", MCHConstant.getInstance().getAndroid_id());
		paramMap.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		paramMap.put("client", "1");
		// 日志中不输出密码
		Map<String, String> logMap = new HashMap<String, String>(paramMap);
		logMap.remove("password");
		MCLog.e(TAG, "fun#ptb_pay params:" + logMap.toString());
		return RequestParamUtil.getRequestParamString(paramMap);
	}

	public void post(Handler handler) {
		RequestParams params = new RequestParams(
				MCHConstant.getInstance().getForgmentPasswordUrl()
						+ getParamStr());
		// The URL and its log line are produced before this check, so they happen even when no
		// handler is given.
		if (handler != null && params != null) {
			ForgmentPasswordRequest formentReq = new ForgmentPasswordRequest(handler);
			formentReq.post(params, context);
		} else {
			MCLog.e(TAG, "fun#post handler is null or url is null");
		}
	}

	/**
	 * Stores its argument in email, which is sent as the email parameter.
	 */
	public void setPhone(String phone) {
		this.email=phone;
	}

	public void setVcode(String vcode) {
		this.vcode=vcode;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword=newPassword;
	}

	public void setId(String id) {
		this.id=id;
	}
}
