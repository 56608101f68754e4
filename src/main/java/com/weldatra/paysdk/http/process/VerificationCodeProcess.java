/*
 * Requests a verification code for an address. The caller sets the address with setPhone and
 * optionally a type, then calls post. post checks the handler first, builds the parameter string
 * with the session and device settings, appends it to the verify-code URL and sends it through
 * VerificationCodeRequest.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.VerificationCodeRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 验证码获取
 */
public class VerificationCodeProcess {
	private static final String TAG = "VerificationCodeProcess";
	private Context context;
	/**
	 * phone is sent under the key email; type is sent as given and defaults to 0 when missing.
	 */
	private String phone, type;

	public VerificationCodeProcess(Context context) {
		this.context = context;
	}

	private String getParamStr() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", phone);
	// A null or empty type is replaced with 0 and written back to the field, so later posts on the
	// same object also send 0 until setType is called again.
	if(type==null||type.isEmpty()){
		type="0";
	}
		params.put("type", type);
		params.put("game_id", MCHConstant.getInstance().getGameId());
		params.put("promote_id", MCHConstant.getInstance().getPromoteId());
		params.put("is_test", MCHConstant.getInstance().getIsTest());
		params.put("version", MCHConstant.getInstance().getVersion());
		params.put("user_id", PersonalCenterModel.getInstance().getUserId());
		params.put("login_token",
				PersonalCenterModel.getInstance().getLoginToken());
		params.put("deviceid", MCHConstant.getInstance().getImei());
		params.put("timestamp", TimeStampUtil.getTimeStamp());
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
		// Checking first means nothing is built or logged when there is no handler.
		if (handler == null) {
			MCLog.e(TAG, "fun#post handler is null or url is null");
			return;
		}
		String url = MCHConstant.getInstance()
				.getVerifyPhoneCodeUrl()
				+ getParamStr();
		RequestParams params = new RequestParams(
				url);
		VerificationCodeRequest vcodeReq = new VerificationCodeRequest(
				handler);
		vcodeReq.post(params, context);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(String type) {
		this.type = type;
	}
}
