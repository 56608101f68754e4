/*
 * Submits a verification code together with an account for checking. The caller sets the account
 * and code, then calls post. getParamStr places both in a map with the session user id and login
 * token and the device and game settings. post appends the resulting string to the verify URL and
 * sends it through VerifyEmailRequest, which reports to the Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.VerifyEmailRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 邮箱验证
 */
public class VerifyEmailProcess {
	private Context context;
	private static final String TAG = VerifyEmailProcess.class.getSimpleName();
	/**
	 * Sent under the key code; null unless setVcode was called.
	 */
	private String vcode;
	private String account;

	public VerifyEmailProcess(Context cx) {
		this.context = cx;
	}

	private String getParamStr() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceid", MCHConstant.getInstance().getImei());
		params.put("code", vcode);
		params.put("account", account);
		params.put("game_id", MCHConstant.getInstance().getGameId());
		params.put("promote_id", MCHConstant.getInstance().getPromoteId());
		params.put("game_ver", MCHConstant.getInstance().getGame_ver());
		params.put("user_id",
				PersonalCenterModel.getInstance().getUserId());
		params.put("login_token",
				PersonalCenterModel.getInstance().getLoginToken());
		params.put("is_test", MCHConstant.getInstance().getIsTest());
		params.put("timestamp", TimeStampUtil.getTimeStamp());
		params.put("version", MCHConstant.getInstance().getVersion());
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
				.getVerifyUrl() + getParamStr();
		RequestParams params = new RequestParams(url);
		// The URL is built and the parameters logged before this check, so a null handler does not
		// stop that work.
		if (handler != null && params != null) {
			VerifyEmailRequest verifyEmailRequest = new VerifyEmailRequest(handler);
			verifyEmailRequest.post(params, context);
		} else {
			MCLog.e(TAG, "fun#post handler is null or url is null");
		}
	}

	public void setAccount(String phone) {
		this.account = phone;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

}
