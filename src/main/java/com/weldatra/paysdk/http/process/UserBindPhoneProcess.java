/*
 * Binds a contact address to the logged-in user by sending it with a verification code. The caller
 * sets the address with setPhone and the code with setSmcode, then calls post. getParamStr merges
 * them with the session user id and login token and with device and game settings. post appends
 * the result to the bind URL and passes it to UserBindPhoneRequest along with the address.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.UserBindPhoneRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 用户手机绑定
 */
public class UserBindPhoneProcess {
	private static final String TAG = UserBindPhoneProcess.class
			.getSimpleName();
	private Context context;
	private String email;
	private String smcode;

	public UserBindPhoneProcess(Context context) {
		this.context = context;
	}

	private String getParamStr() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", PersonalCenterModel.getInstance().getUserId());
		params.put("login_token",
				PersonalCenterModel.getInstance().getLoginToken());
		params.put("email", email);
		params.put("code", smcode);
		params.put("client", "1");
		params.put("game_id", MCHConstant.getInstance().getGameId());
		params.put("promote_id", MCHConstant.getInstance().getPromoteId());
		params.put("is_test", MCHConstant.getInstance().getIsTest());
		params.put("game_ver", MCHConstant.getInstance().getGame_ver());
		params.put("version", MCHConstant.getInstance().getVersion());
		params.put("timestamp", TimeStampUtil.getTimeStamp());
		params.put("android_id", MCHConstant.getInstance().getAndroid_id());
		params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		params.put("deviceid", MCHConstant.getInstance().getImei());
		// keep credentials out of the log
		Map<String, String> logged = new HashMap<String, String>(params);
		logged.remove("login_token");
		MCLog.e(TAG, "fun#ptb_pay params:" + logged.toString());
		return RequestParamUtil.getRequestParamString(params);
	}

	public void post(Handler handler) {
		String url = MCHConstant.getInstance()
				.getUserBindPhoneUrl()
				+ getParamStr();
		RequestParams params = new RequestParams(url);
		// The URL is built before this check, so getParamStr runs and logs even when the handler
		// is null.
		if (handler != null && params != null) {
			UserBindPhoneRequest bindPhoneRequest = new UserBindPhoneRequest(
					handler, email);
			bindPhoneRequest.post(params, context);
		} else {
			MCLog.e(TAG, "fun#post handler is null or url is null");
		}
	}

	/**
	 * The value lands in the email field and is sent under the key email.
	 */
	public void setPhone(String phone) {
		this.email = phone;
	}

	public void setSmcode(String smcode) {
		this.smcode = smcode;
	}
}
