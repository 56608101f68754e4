/*
 * Posts the stored Facebook login to the server. post gathers device, game and session values plus
 * the Facebook user ID, user token and nickname saved in shared preferences under loginidfb,
 * logintokenfb and loginnickname. It builds the access URL from these and hands it to
 * FacebookRequest, which reports through the caller's Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.FacebookRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Facebook 授权的业务流程实现
 */
public class FacebookProcess {
	private static final String TAG = "FacebookProcess";

	private Context context;

	private String password;
	public FacebookProcess(Context c) {
		this.context = c;
	}

	public void setPassword(String password) {
		this.password=password;
	}

	public void post(Handler mHandler) {
		if (mHandler == null) {
			MCLog.e(TAG, "fun#post handler is null");
			return;
		}

		Map<String, String> postSign = new HashMap<String, String>();
		postSign.put("deviceid", MCHConstant.getInstance().getImei());
		postSign.put("game_id", MCHConstant.getInstance().getGameId());
		postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
		postSign.put("is_test", MCHConstant.getInstance().getIsTest());
		postSign.put("user_id", PersonalCenterModel.getInstance().getUserId());
		postSign.put("login_token", PersonalCenterModel.getInstance().getLoginToken());
		postSign.put("version", MCHConstant.getInstance().getVersion());
		postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
		postSign.put("timestamp", TimeStampUtil.getTimeStamp());
		postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
		postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		// These values come from preferences, so the Facebook login must have saved them before
		// post runs. The sys_id below is read through the channelAndGame field of
		// PersonalCenterModel.
		postSign.put("userID", PreSharedManager.getString("loginidfb",context));
		postSign.put("userToken", PreSharedManager.getString("logintokenfb",context));
		postSign.put("sys_id",PersonalCenterModel.getInstance().channelAndGame.getSysid());
		postSign.put("client", "1");
		String postSignStr = RequestParamUtil.getRequestParamString(postSign);
		if (TextUtils.isEmpty(postSignStr)) {
			MCLog.e(TAG, "fun#post param is null");
			return;
		}
		// The nickname is kept out of the map and appended afterwards as its own URL-encoded query
		// value, so RequestParamUtil never processes it. If encoding throws, an empty nickname is
		// sent.
		String nickname = "";
		try {
			 nickname = URLEncoder.encode(PreSharedManager.getString("loginnickname", context),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For example, a saved nickname of "A B" is sent as "&nickname=A+B" after the parameter
		// string.
		RequestParams entit = new RequestParams(MCHConstant.getInstance()
				.getFb_access() + postSignStr + "&nickname=" + nickname);
		MCLog.e(TAG, "fun#post postSign:" + postSign.toString());
		if (entit != null) {
			FacebookRequest mRequest = new FacebookRequest(mHandler);
			mRequest.post(entit, context);
		}

	}

}
