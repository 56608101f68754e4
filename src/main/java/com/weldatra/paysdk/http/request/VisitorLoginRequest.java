/*
 * Logs in as a guest and reports the result to a Handler as a Message. post sends the request with
 * NetWorkUtils.send. On status "0" the callback builds a UserLogin from the reply's "datas" object
 * plus a password held in PersonalCenterModel. It also stores the user ID in MCHConstant and
 * sys_id and login_token in PersonalCenterModel before posting YOUKE_LOGIN_SUCCESS. Any other
 * outcome posts LOGIN_FAIL with a String.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 游客登陆
 *
 */
public class VisitorLoginRequest {
	/**
	 * Null when the constructor gets null, which makes noticeResult drop every result.
	 */
	Handler mHandler;

	private static final String TAG = VisitorLoginRequest.class.getSimpleName();

	public VisitorLoginRequest(Handler handler) {
		if (handler != null)
			this.mHandler = handler;
	}

	/**
	 * Reports YOUKE_LOGIN_SUCCESS with a filled UserLogin on status "0", otherwise LOGIN_FAIL with a
	 * text message.
	 */
	public void post(RequestParams entity, Context context) {
		if (entity == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			noticeResult(Constant.LOGIN_FAIL, "参数为空");
			return;
		}
		NetWorkUtils.send(context, entity, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				MCLog.e(TAG, "onSuccess");
				JSONObject json = null;

				// Created before parsing and given the raw status even on failure, but it is only
				// sent when the status is "0".
				UserLogin loginSuccess = new UserLogin();
				try {
					json = new JSONObject(result);
					loginSuccess.setLoginStatus(json.optString("status"));
					String status = json.optString("status");

					if ("0".equals(status)) {
						// If "datas" is absent this is null, and the first use throws
						// NullPointerException, reported with the parse-error tip.
						JSONObject datas = json.optJSONObject("datas");
						// The password comes from the shared PersonalCenterModel's syspwd, not
						// from the reply, so it must already be set there for the UserLogin to
						// carry it.
						loginSuccess.setPassword(PersonalCenterModel.getInstance().channelAndGame.getSyspwd());
						loginSuccess.setIs_new(datas.optString("is_new"));
						loginSuccess.setLoginMsg(json.optString("msg"));
						loginSuccess.setAccountUserId(datas
								.optString("user_id"));
						loginSuccess.setAccountSubUserId(datas
								.optString("sub_user_id"));
						// The user name is filled with the same user_id value as the account user
						// id.
						loginSuccess.setUserName(datas
								.optString("user_id"));
						loginSuccess.setSys_id(datas.optString("sys_id"));
						loginSuccess.setToken(datas.optString("login_token"));
						loginSuccess.setSubToken(datas.optString("sub_login_token"));
						// These shared-state writes run before the success message, so a handler
						// already sees the new user ID, sys_id and token.
						MCHConstant.getInstance().setUserID(datas
								.optString("user_id"));
						PersonalCenterModel.getInstance().channelAndGame.setSysid(datas.optString("sys_id"));
						PersonalCenterModel.getInstance().channelAndGame.setLogin_token(datas.optString("login_token"));
						noticeResult(Constant.YOUKE_LOGIN_SUCCESS,
								loginSuccess);

					} else {
						// Unlike the other request classes, an empty msg is not replaced, so
						// LOGIN_FAIL may carry an empty String.
						String msg = json.optString("msg");
						noticeResult(Constant.LOGIN_FAIL, msg);
					}

				} catch (JSONException e) {
					noticeResult(Constant.LOGIN_FAIL, "解析数据异常");
				} catch (Exception e) {
					noticeResult(Constant.LOGIN_FAIL, "解析数据异常");
				}
			}


			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any transport error reports the same fixed tip, whatever the exception.
				noticeResult(Constant.LOGIN_FAIL, "NetWork Error");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void noticeResult(int type, Object obj) {
		Message msg = new Message();
		msg.what = type;
		msg.obj = obj;

		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
