/*
 * Sends a phone registration request. It carries the account, password, real name, credit number,
 * inviter and code that callers set before post. post merges them with device and game values from
 * MCHConstant into the URL query and passes the request to RegisterPhoneRequest, which reports to
 * the Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.RegisterPhoneRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * @Package com.weldatra.paysdk.http.process
 * @Description: 手机注册
 */
public class RegisterPhoneProcess {
	private static final String TAG = "RegisterPhoneProcess";
	private String account;
	private String password;
	private String realname;
	private String creditno;
	private String inviter;
	private String code;
	/**
	 * Any field whose setter was not called stays null and is put into the map as a null value.
	 */
	private Context context;

	public RegisterPhoneProcess(Context context) {
		this.context = context;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	/**
	 * 账号
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 密码
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setCreditno(String creditno) {
		this.creditno = creditno;
	}

	public void post(Handler handler) {
		// Returns before building anything when no handler can receive the result.
		if (handler == null) {
			MCLog.e(TAG, "fun#post handler is null");
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("deviceid", MCHConstant.getInstance().getImei());
		map.put("account", account);
		map.put("password", password);
		map.put("realname", realname);
		map.put("creditno", creditno);
		// sys_id and sys_pwd are always sent as empty strings.
		map.put("sys_id", "");
		map.put("sys_pwd", "");
		// The inviter set through setInviter is sent under the key tg_id.
		map.put("tg_id", inviter);//推荐人信息
		map.put("code", code);
		map.put("game_id", MCHConstant.getInstance().getGameId());
		map.put("promote_id", MCHConstant.getInstance().getPromoteId());
		map.put("is_test", MCHConstant.getInstance().getIsTest());
		map.put("version", MCHConstant.getInstance().getVersion());
		map.put("game_ver", MCHConstant.getInstance().getGame_ver());
		map.put("user_id", "0");
		map.put("login_token", "0");
		map.put("timestamp", TimeStampUtil.getTimeStamp());
		map.put("android_id", MCHConstant.getInstance().getAndroid_id());
		map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		map.put("client","1");
		
		String param = RequestParamUtil.getRequestParamString(map);
		// An empty query string ends the post, and the handler receives nothing.
		if (TextUtils.isEmpty(param)) {
			MCLog.e(TAG, "fun#post param is null");
			return;
		}
		RequestParams params = new RequestParams(MCHConstant.getInstance().getPlatformUserPhoneRegisterUrl() + param);
		// 日志中不输出密码
		Map<String, String> logMap = new HashMap<String, String>(map);
		// Only the password is removed from the logged copy; the map used for the query is
		// untouched.
		logMap.remove("password");
		MCLog.e(TAG, "fun#post postSign:" + logMap.toString());
		// The account and password also go to RegisterPhoneRequest directly, besides travelling in
		// the query.
		new RegisterPhoneRequest(handler, account, password).post(params, context);
	}

	/**
	 * Must be called before post for the code to be sent; otherwise the code entry is null.
	 */
	public void setCode(String code) {
		this.code = code;
	}

}
