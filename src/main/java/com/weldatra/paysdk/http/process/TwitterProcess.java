/*
 * Sends the Twitter sign-in details to the platform. post gathers device and game settings from
 * MCHConstant and the session user id and login token from PersonalCenterModel. It adds the stored
 * Twitter user id, token, secret and nickname, all read from PreSharedManager. It then appends the
 * parameter string and the URL-encoded nickname to the access URL and lets TwitterRequest send it,
 * with results going to the Handler. The stored login values must be saved before post runs.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.TwitterRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class TwitterProcess {
	private Context context;
	private static final String TAG = "TwitterProcess";

	public TwitterProcess(Context context) {
		this.context = context;
	}

	public void post(Handler handler) {
		if (handler == null) {
			MCLog.e(TAG, "fun#post handler is null");
			return;
		}

		Map<String, String> postSign = new HashMap<String, String>();
		postSign.put("deviceid", MCHConstant.getInstance().getImei());
		postSign.put("game_id", MCHConstant.getInstance().getGameId());
		postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
		postSign.put("is_test", MCHConstant.getInstance().getIsTest());
		postSign.put("user_id",
				PersonalCenterModel.getInstance().getUserId());
		postSign.put("login_token",
				PersonalCenterModel.getInstance().getLoginToken());
		postSign.put("version", MCHConstant.getInstance().getVersion());
		postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
		postSign.put("timestamp", TimeStampUtil.getTimeStamp());
		postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
		postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		postSign.put("userID",
		PreSharedManager.getString("loginid", context));
		postSign.put("authToken",
				PreSharedManager.getString("logintoken", context));
		postSign.put("authTokenSecret",
				PreSharedManager.getString("loginsecret", context));

		// Reads through PersonalCenterModel's channelAndGame, so that object must be set before
		// post or this line throws.
		postSign.put("sys_id", PersonalCenterModel.getInstance()
				.channelAndGame.getSysid());
		postSign.put("client", "1");

		String param = RequestParamUtil.getRequestParamString(postSign);
		if (TextUtils.isEmpty(param)) {
			MCLog.e(TAG, "fun#post param is null");
			return;
		}
		// The nickname is kept out of the map, so it is not part of the parameter string and is
		// appended after it by hand. It stays empty if encoding fails.
		String nickname = "";
		try {
			// Encoding turns spaces and reserved characters into escapes, so a nickname such as a
			// b is sent as a+b.
			nickname = URLEncoder.encode(
					PreSharedManager.getString("loginnickname", context),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = MCHConstant.getInstance().getTw_access() + param
				+ "&nickname=" + nickname;

		RequestParams postReq = new RequestParams(url);
		// keep credentials out of the log
		Map<String, String> logged = new HashMap<String, String>(postSign);
		logged.remove("login_token");
		logged.remove("authToken");
		logged.remove("authTokenSecret");
		MCLog.e(TAG, "fun#post postSign:" + logged.toString());
		if (postReq != null) {
			TwitterRequest twitterRequest = new TwitterRequest(handler);
			twitterRequest.post(postReq, context);
		}
	}

}
