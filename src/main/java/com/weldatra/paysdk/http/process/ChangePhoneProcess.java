/*
 * Sends a rebind request for the account's current email. The caller stores the old email and its
 * verification code through setOld_phone and setOld_code_code. post then combines them with
 * device, game and session values into a parameter string, appends it to the change endpoint and
 * passes it to ChangePhoneRequest, whose result goes to the given Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.ChangePhoneRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 换绑流程类
 */
public class ChangePhoneProcess {

	private static final String TAG = "ChangePhoneProcess";

	private Context context;
	/** 已经绑定的邮箱 */
	private String old_email;
	private String old_email_code;

	public ChangePhoneProcess(Context c) {
		this.context = c;
	}

	public void post(Handler mHandler) {

		// Checked first, so no parameters are built or logged when there is nowhere to deliver the
		// result.
		if (mHandler == null) {
			MCLog.e(TAG, "fun#post handler is null");
			return;
		}
		Map<String, String> postSign = new HashMap<String, String>();
		postSign.put("deviceid", MCHConstant.getInstance().getImei());
		postSign.put("email", old_email);
		postSign.put("code", old_email_code);
		postSign.put("user_id", PersonalCenterModel.getInstance().getUserId());
		postSign.put("game_id", MCHConstant.getInstance().getGameId());
		postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
		postSign.put("is_test", MCHConstant.getInstance().getIsTest());
		postSign.put("version", MCHConstant.getInstance().getVersion());
		postSign.put("login_token", PersonalCenterModel.getInstance().getLoginToken());
		postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
		postSign.put("timestamp", TimeStampUtil.getTimeStamp());
		postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
		postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		postSign.put("client", "1");
		
		String postSignStr = RequestParamUtil.getRequestParamString(postSign);
		// An empty string from RequestParamUtil stops the post before any request is created.
		if (TextUtils.isEmpty(postSignStr)) {
			MCLog.e(TAG, "fun#post param is null");
			return;
		}

		// The URL is the change endpoint followed directly by the parameter string; no separator
		// is added here.
		RequestParams entit = new RequestParams(MCHConstant.getInstance()
				.getChangeUrl() + postSignStr);
		MCLog.e(TAG, "fun#post postSign:" + postSign.toString());
		if (entit != null) {
			ChangePhoneRequest mRequest = new ChangePhoneRequest(mHandler, "", context);
			mRequest.post(entit);
		}

	}

	/**
	 * Despite their names, these accessors read and write old_email and old_email_code.
	 */
	public String getOld_phone() {
		return old_email;
	}

	public void setOld_phone(String old_phone) {
		this.old_email = old_phone;
	}

	public String getOld_code_code() {
		return old_email_code;
	}

	public void setOld_code_code(String old_code_code) {
		this.old_email_code = old_code_code;
	}

}
