/*
 * Asks the platform for user information. The caller picks a type and, for type 1, an account,
 * then calls post. getParamStr picks the user_id entry from the type and adds session and device
 * settings. post appends the string to the user-info URL and sends it with UserInfoRequest, whose
 * results go to the Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.UserInfoRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 用户信息
 */
public class UserInfoProcess {
	private static final String TAG = UserInfoProcess.class
			.getSimpleName();
	private Context context;
	private String  type;
	private String account;

	public UserInfoProcess(Context context) {
		this.context = context;
	}

	private String getParamStr() {
		Map<String, String> params = new HashMap<String, String>();
		// Type 0 uses the session user id and type 1 uses the account from setAccount; for example
		// setType("1") with setAccount("abc") sends user_id=abc. Any other type, including null,
		// leaves user_id out of the map.
		if("0".equals(type)){
			params.put("user_id", PersonalCenterModel.getInstance().getUserId());
		}else if("1".equals(type)){
			params.put("user_id", account);
		}
		MCLog.e(TAG,"TYPE"+type);
		params.put("type", type);
		params.put("game_id", MCHConstant.getInstance().getGameId());
		params.put("promote_id", MCHConstant.getInstance().getPromoteId());
		params.put("is_test", MCHConstant.getInstance().getIsTest());
		params.put("version", MCHConstant.getInstance().getVersion());
		params.put("deviceid", MCHConstant.getInstance().getImei());
		params.put("timestamp", TimeStampUtil.getTimeStamp());
		params.put("login_token",
				PersonalCenterModel.getInstance().getLoginToken());
		params.put("game_ver", MCHConstant.getInstance().getGame_ver());
		params.put("android_id", MCHConstant.getInstance().getAndroid_id());
		params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		params.put("client", "1");
		// keep credentials out of the log
		Map<String, String> logged = new HashMap<String, String>(params);
		logged.remove("login_token");
		MCLog.e(TAG, "fun#ptb_pay params:" + logged.toString());
		return RequestParamUtil.getRequestParamString(params);
	}

	public void post(Handler handler) {
		String url = MCHConstant.getInstance()
				.getUserInfoUrl()
				+ getParamStr();
		RequestParams params = new RequestParams(url);	
		// Only the handler is checked; the URL and its parameters are built even when it is null.
		if (handler != null) {
			UserInfoRequest userInfoRequest =
					new UserInfoRequest(handler);
			userInfoRequest.post(params, context);
		} else {
			MCLog.e(TAG, "fun#post handler is null or url is null");
		}
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setType(String type) {
		this.type = type;
	}
}
