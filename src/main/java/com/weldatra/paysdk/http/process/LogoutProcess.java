/*
 * Reports the current user's logout to the server. It uses the user id and login token held in
 * PersonalCenterModel and the device and game values in MCHConstant. No Handler is involved: post
 * builds the query and hands it to LogoutRequest, so the caller gets no result through this class.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.LogoutRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class LogoutProcess {
	private static final String TAG = "LogoutProcess";
	private Context context;
	public LogoutProcess(Context context) {
		this.context = context;
	}
	/**
	 * Must run before PersonalCenterModel's user id and login token are cleared, since they are
	 * read here.
	 */
	public void post() {
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("deviceid", MCHConstant.getInstance().getImei());
		map.put("game_id", MCHConstant.getInstance().getGameId());
		map.put("promote_id", MCHConstant.getInstance().getPromoteId());
		map.put("is_test", MCHConstant.getInstance().getIsTest());
		map.put("version", MCHConstant.getInstance().getVersion());
		map.put("game_ver", MCHConstant.getInstance().getGame_ver());
		map.put("timestamp", TimeStampUtil.getTimeStamp());
		map.put("user_id",PersonalCenterModel.getInstance().getUserId());
		map.put("login_token",PersonalCenterModel.getInstance().getLoginToken());
		//google play 相关参数
		map.put("android_id", MCHConstant.getInstance().getAndroid_id());
		map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		map.put("client","1");

		String param = RequestParamUtil.getRequestParamString(map);
		// An empty query string stops the logout with only a log line.
		if(TextUtils.isEmpty(param)){
			MCLog.e(TAG, "fun#post param is null");
			return;
		}
		RequestParams params = new RequestParams(MCHConstant.getInstance().getLogoutUrl() + param);
		// param was already checked to be non-empty above, so the else branch is not reached.
		if (param != null) {
			LogoutRequest logoutRequest = new LogoutRequest();
			logoutRequest.post(params, context);
		} else {
			MCLog.e(TAG, "fun#post RequestParams is null");
		}
	}
}
