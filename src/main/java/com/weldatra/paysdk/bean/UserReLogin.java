/*
 * Picks a login route from values saved on the device and posts it with one shared handler, which
 * turns the reply into a true or false for a single callback. Routes are tried in order: a stored
 * 'sanfang' login code first, then a saved password, then a visitor login. On success the reply's
 * account user id is written into the personal-center model before the callback runs.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.process.FacebookProcess;
import com.weldatra.paysdk.http.process.LoginProcess;
import com.weldatra.paysdk.http.process.TwitterProcess;
import com.weldatra.paysdk.http.process.VisitorLoginProcess;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * 会话丢失（没有用户id）时静默重新登录：三方登录按其方式，保存了密码的用账号密码，否则以游客登录
 */
public class UserReLogin {
	private Context context;
	private ReLoginCallback callback;

	public UserReLogin(Context context) {
		this.context = context;
	}

	/**
	 * The callback is stored before posting because the handler reads it when the reply arrives;
	 * calling this again replaces the earlier callback.
	 */
	public void userToLogin(ReLoginCallback callback) {
		this.callback = callback;
		String password = PreSharedManager.getString("password", context);
		// Example: login code 'sanfang' with loginway 'twitter' posts TwitterProcess. Any other
		// loginway, including none saved, posts FacebookProcess.
		if ("sanfang".equals(PreSharedManager.getString(LoginModel.LOGIN_CODE, context))) {
			if ("twitter".equals(PreSharedManager.getString("loginway", context))) {
				new TwitterProcess(context).post(handler);
			} else {
				new FacebookProcess(context).post(handler);
			}
		} else if (!TextUtils.isEmpty(password)) {
			LoginProcess process = new LoginProcess(context);
			process.setAccount(PreSharedManager.getString("account", context));
			process.setPassword(password);
			process.post(handler);
		} else {
			VisitorLoginProcess process = new VisitorLoginProcess(context);
			process.setPassword("");
			process.post(handler);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any of the three success codes counts as success and casts the message object to
			// UserLogin. Every other message code reports false.
			switch (msg.what) {
			case Constant.LOGIN_SUCCESS:
			case Constant.YOUKE_LOGIN_SUCCESS:
			case Constant.SANFANG_LOGIN_SUCCESS:
				UserLogin login = (UserLogin) msg.obj;
				PersonalCenterModel.getInstance().channelAndGame.setUserId(login.getAccountUserId());
				callback.reLoginResult(true);
				break;
			default:
				callback.reLoginResult(false);
				break;
			}
		}
	};

	public interface ReLoginCallback {
		void reLoginResult(boolean res);
	}
}
