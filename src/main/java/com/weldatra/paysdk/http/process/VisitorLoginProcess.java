/*
 * Builds a guest login request from the device and game settings held in MCHConstant, then hands
 * it to VisitorLoginRequest, which reports back through the caller's Handler. setPassword must be
 * called before post, because post copies the stored password into PersonalCenterModel's
 * channelAndGame. FacebookRequest reads it from there when it fills the UserLogin it reports.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.VisitorLoginRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class VisitorLoginProcess {
	private Context context;	
	private String password;
	private static final String TAG="VisitorLoginProcess";

	public VisitorLoginProcess(Context context) {
		this.context = context;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void post(Handler handler) {
		// Without a handler there is nowhere to report the result, so nothing is stored or sent.
		if(handler == null) {
			MCLog.e(TAG, "fun#post handler is null");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceid", MCHConstant.getInstance().getImei());
		map.put("game_id", MCHConstant.getInstance().getGameId());
		map.put("promote_id", MCHConstant.getInstance().getPromoteId());
		map.put("is_test", MCHConstant.getInstance().getIsTest());
		// user_id and login_token are fixed to "0" here, rather than read from PersonalCenterModel
		// as the payment verify request does.
		map.put("user_id", "0");
		map.put("login_token", "0");
		map.put("version", MCHConstant.getInstance().getVersion());
		map.put("game_ver", MCHConstant.getInstance().getGame_ver());
		map.put("timestamp", TimeStampUtil.getTimeStamp());
		map.put("android_id", MCHConstant.getInstance().getAndroid_id());
		map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		
		// This runs before the parameter string is checked, so the password is stored even when
		// that string turns out empty and post returns early.
		PersonalCenterModel.getInstance().channelAndGame.setSyspwd(password);
		
		map.put("client", "1");
		String param = RequestParamUtil.getRequestParamString(map);
		if(TextUtils.isEmpty(param)) {
			MCLog.e(TAG, "fun#post param is null");
			return;
		}
		RequestParams requestParams = 
				new RequestParams(MCHConstant.getInstance().getYoukeLoginUrl()+param);
		MCLog.e(TAG, "fun#post postSign:"+map.toString());
		if(requestParams != null) {
			VisitorLoginRequest visitLoginRequest = new VisitorLoginRequest(handler);
			visitLoginRequest.post(requestParams, context);
		}		
	}
}
