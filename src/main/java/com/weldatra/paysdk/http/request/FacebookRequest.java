/*
 * Sends a prepared third-party login request and turns the JSON reply into Handler messages. On
 * success it fills a UserLogin labelled "facebook" from the reply's "datas" object and takes the
 * password from PersonalCenterModel's channelAndGame, where VisitorLoginProcess stores it. Before
 * reporting, it writes the user id into MCHConstant and the sys id and login token into
 * channelAndGame. Because these shared values are updated before the success message is sent, a
 * handler that reads them on SANFANG_LOGIN_SUCCESS sees the new values.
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

public class FacebookRequest {
	Handler mHandler;
	private static final String TAG="FacebookRequest";
	
	/**
	 * A null handler leaves mHandler null, and noticeResult then drops every result.
	 */
	public FacebookRequest(Handler handler) {
		if(handler != null) {
			this.mHandler = handler;
		}
	}
	public void post(RequestParams url,Context context) {
		// A missing request is reported as LOGIN_FAIL at once and nothing is sent.
		if(url == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			noticeResult(Constant.LOGIN_FAIL,"参数为空");
			return;
		}
		NetWorkUtils.send(context,url, new Callback.CommonCallback<String>() {

			// Cancellation sends no message, so a caller waiting on the handler hears nothing.
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network error is reported with the same LOGIN_FAIL code as a server-side
				// refusal.
				noticeResult(Constant.LOGIN_FAIL,"NetWork Error");
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String result) {
				MCLog.e(TAG, "onSuccess:"+result);
				UserLogin loginDataContent = new UserLogin();
				loginDataContent.setAccount("facebook");
				
				try{
					MCLog.e(TAG, "onSuccess:"+result);
					JSONObject jsonObject = new JSONObject(result);
					loginDataContent.setLoginStatus(jsonObject.optString("status"));
					// Only status "0" reads "datas"; a success reply without "datas" throws and is
					// reported as a parse error (LOGIN_FAIL).
					if("0".equals(jsonObject.optString("status"))) {
						JSONObject datasJsonObject = jsonObject.optJSONObject("datas");
						loginDataContent.setPassword(PersonalCenterModel.getInstance().channelAndGame.getSyspwd());
						loginDataContent.setLoginMsg(jsonObject.optString("msg"));
						loginDataContent.setAccountUserId(datasJsonObject.optString("user_id"));
						loginDataContent.setAccountSubUserId(datasJsonObject.optString("sub_user_id"));
						// user_id is used both as the account user id and as the user name.
						loginDataContent.setUserName(datasJsonObject.optString("user_id"));
						
						loginDataContent.setSys_id(datasJsonObject.optString("sys_id"));
						loginDataContent.setToken(datasJsonObject.optString("login_token"));
						loginDataContent.setSubToken(datasJsonObject.optString("sub_login_token"));
						MCHConstant.getInstance().setUserID(datasJsonObject.optString("user_id"));
						PersonalCenterModel.getInstance().channelAndGame.setSysid(
								datasJsonObject.optString("sys_id"));
						PersonalCenterModel.getInstance().channelAndGame.setLogin_token(
								datasJsonObject.optString("login_token"));
						// Codes: SANFANG_LOGIN_SUCCESS means success with a UserLogin, SANFANG_TIME means status
						// 401 with the server message, LOGIN_FAIL means any other failure.
						noticeResult(Constant.SANFANG_LOGIN_SUCCESS, loginDataContent);
					}else if("401".equals(jsonObject.optString("status"))) {
						noticeResult(Constant.SANFANG_TIME, jsonObject.optString("msg"));
					}else {
						String error = jsonObject.optString("msg");
						noticeResult(Constant.LOGIN_FAIL, error);
					}
				}catch (JSONException e) {
					// Both catch blocks send the same code and text, so the caller cannot tell a
					// JSON error from any other exception.
					noticeResult(Constant.LOGIN_FAIL, "解析数据异常");
				}catch(Exception e) {
					noticeResult(Constant.LOGIN_FAIL, "解析数据异常");
				}
			}
		});
		
	}
	private void noticeResult(int status, Object obj) {
		Message msg = new Message();
		msg.what = status;
		msg.obj = obj;
		if(mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
}
