/*
 * Submits a password change. setPwd and setNewPwd must be called first. post then builds the
 * request URL from the modify-password endpoint plus a parameter string and hands it to
 * ChangePasswordRequest, which reports back through the caller's Handler. The parameters combine
 * the two passwords with device, game and promotion values from MCHConstant and with the user ID
 * and login token from PersonalCenterModel.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.ChangePasswordRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 修改密码流程类
 */
public class ChangePasswordProcess{

	private static final String TAG = "ChangePasswordProcess";

	private String newPwd;
	private Context context;
	private String pwd;

	public ChangePasswordProcess(Context context) {
		this.context = context;
	}

	/**
	 * Reads the current timestamp on every call, so each post produces a fresh string. A password
	 * that was never set goes into the map as null.
	 */
	private String getParamStr() {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("old_password", pwd);
		paramMap.put("new_password", newPwd);
		paramMap.put("deviceid", MCHConstant.getInstance().getImei());
		paramMap.put("game_id", MCHConstant.getInstance().getGameId());
		paramMap.put("promote_id", MCHConstant.getInstance().getPromoteId());
		paramMap.put("is_test", MCHConstant.getInstance().getIsTest());
		paramMap.put("version", MCHConstant.getInstance().getVersion());
		paramMap.put("game_ver", MCHConstant.getInstance().getGame_ver());
		paramMap.put("user_id", PersonalCenterModel.getInstance().getUserId());
		paramMap.put("login_token",
				PersonalCenterModel.getInstance().getLoginToken());
		paramMap.put("timestamp", TimeStampUtil.getTimeStamp());
		paramMap.put("android_id", MCHConstant.getInstance().getAndroid_id());
		paramMap.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		paramMap.put("client", "1");
		// 日志中不输出密码
		Map<String, String> logMap = new HashMap<>(paramMap);
		logMap.remove("old_password");
		logMap.remove("new_password");
		MCLog.e(TAG, "fun#ptb_pay params:" + logMap.toString());
		return RequestParamUtil.getRequestParamString(paramMap);
	}

	public void post(Handler handler) {
		RequestParams params = new RequestParams(
				MCHConstant.getInstance().getUserModifyPassword()
						+ getParamStr());
		// The parameter string is built, and logged, before this check, so both happen even when
		// the handler is null.
		if (handler != null && params != null) {
			ChangePasswordRequest request = new ChangePasswordRequest(handler, context);
			request.post(params);
		} else {
			MCLog.e(TAG, "fun#post handler is null or url is null");
		}
	}

	public void setPwd(String pwd) {
		this.pwd=pwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd=newPwd;
	}
}
