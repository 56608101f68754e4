/*
 * Builds the query for a channel status check from the shared config and the current user's id and
 * token, then appends it to the status URL. The request goes to CheckCurrentStatusRequest, which
 * reports back through the given handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.CheckCurrentStatusRequest;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 渠道状态检查
 */
public class CheckCurrentStatusProcess {
	private Context context;

	public CheckCurrentStatusProcess(Context context) {
		this.context = context;
	}

	public void post(Handler handler) {
		// Every value is read when post is called, so the check uses the current login state and
		// whatever advertising id GoogleIdUtil has stored by then.
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceid", MCHConstant.getInstance().getImei());
		map.put("game_id", MCHConstant.getInstance().getGameId());
		map.put("promote_id", MCHConstant.getInstance().getPromoteId());
		map.put("is_test", MCHConstant.getInstance().getIsTest());
		map.put("version", MCHConstant.getInstance().getVersion());
		map.put("user_id", PersonalCenterModel.getInstance().getUserId());
		map.put("login_token", PersonalCenterModel.getInstance().getLoginToken());
		map.put("game_ver", MCHConstant.getInstance().getGame_ver());
		// A fresh timestamp is taken for each post, so two posts never reuse one.
		map.put("timestamp", TimeStampUtil.getTimeStamp());
		map.put("android_id", MCHConstant.getInstance().getAndroid_id());
		map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		map.put("client", "1");
		// The parameter string is concatenated straight onto the configured URL, and no separator
		// is added here.
		RequestParams params = new RequestParams(MCHConstant.getInstance().getCheckCurrentStatusUrl()
				+ RequestParamUtil.getRequestParamString(map));
		new CheckCurrentStatusRequest(handler).post(params, context);
	}
}
