package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.process.FacebookProcess;
import com.weldatra.paysdk.http.process.LoginProcess;
import com.weldatra.paysdk.http.process.TwitterProcess;
import com.weldatra.paysdk.http.process.VisitorLoginProcess;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * 会话丢失（没有用户id）时按上次的登录方式静默重新登录
 */
public class UserReLogin {
	private Context context;
	private ReLoginCallback callback;

	public UserReLogin(Context context) {
		this.context = context;
	}

	public void userToLogin(ReLoginCallback callback) {
		this.callback = callback;
		String code = PreSharedManager.getString(LoginModel.LOGIN_CODE, context);
		if ("putong".equals(code)) {
			LoginProcess process = new LoginProcess(context);
			process.setAccount(PreSharedManager.getString("account", context));
			process.setPassword(PreSharedManager.getString("password", context));
			process.post(handler);
		} else if ("sanfang".equals(code)) {
			if ("twitter".equals(PreSharedManager.getString("loginway", context))) {
				new TwitterProcess(context).post(handler);
			} else {
				new FacebookProcess(context).post(handler);
			}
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
			switch (msg.what) {
			case 1:
			case 105:
			case 134:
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
