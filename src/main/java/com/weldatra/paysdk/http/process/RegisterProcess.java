/*
 * Sends an account registration request. A caller creates the object with a Context and fills
 * account, password, inviter and optionally sysid and syspwd through the setters, then calls post.
 * post merges those values with device and game settings from the MCHConstant singleton and with
 * the session user id and login token from PersonalCenterModel into one map. The map becomes a
 * parameter string appended to the registration URL, and RegisterRequest sends it and reports back
 * through the given Handler. A field left unset goes out as null, except sysid and syspwd, which
 * start as empty strings.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.RegisterRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 注册请求
 */
public class RegisterProcess {
	private static final String TAG = RegisterProcess.class.getSimpleName();
	private Context context;
	private String account;
	private String password;
	private String inviter;
	/**
	 * Empty by default, so the sys_id and sys_pwd entries hold a non-null value when setSysid and
	 * setSyspwd are never called.
	 */
	private String sysid = "";
	private String syspwd = "";

	public RegisterProcess(Context context) {
		this.context = context;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setSyspwd(String syspwd) {
		this.syspwd = syspwd;
	}

	public void post(Handler handler) {
		// Without a handler the result could not be delivered, so nothing is built, logged or
		// sent.
		if (handler == null) {
			MCLog.e(TAG, "fun#post handler is null");
			return;
		}
		Map<String, String> postSign = new HashMap<String, String>();
		postSign.put("account", account);
		postSign.put("password", password);
		postSign.put("deviceid", MCHConstant.getInstance().getImei());
		postSign.put("tg_id", inviter);
		postSign.put("sys_id", sysid);
		postSign.put("sys_pwd", syspwd);
		postSign.put("game_id", MCHConstant.getInstance().getGameId());
		postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
		postSign.put("is_test", MCHConstant.getInstance().getIsTest());
		postSign.put("version", MCHConstant.getInstance().getVersion());
		postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
		postSign.put("user_id",
				PersonalCenterModel.getInstance().getUserId());
		postSign.put("login_token",
				PersonalCenterModel.getInstance().getLoginToken());
		postSign.put("timestamp", TimeStampUtil.getTimeStamp());
		postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
		postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		// The client type is fixed at 1, the same value every request built in this package sends.
		postSign.put("client", "1");

		MCLog.e("packll","promote_id="+MCHConstant.getInstance().getPromoteId()+";promote_account="+MCHConstant.getInstance().getPromoteAccount());
		String param = RequestParamUtil.getRequestParamString(postSign);
		if (TextUtils.isEmpty(param)) {
			MCLog.e(TAG, "fun#post param is null");
			return;
		}
		String url = MCHConstant.getInstance().getPlatformUserRegisterUrl()
				+ param;
		RequestParams postReq = new RequestParams(url);
		// keep credentials out of the log
		Map<String, String> logged = new HashMap<String, String>(postSign);
		logged.remove("password");
		logged.remove("sys_pwd");
		logged.remove("login_token");
		MCLog.e(TAG, "fun#post postSign:" + logged.toString());
		if (postReq != null) {
			// RegisterRequest receives the plain account and password along with the handler,
			// separately from the URL that carries them as parameters.
			RegisterRequest registerRequest = new RegisterRequest(handler,
					account, password);
			registerRequest.post(postReq, context);
		}
	}

}
