/*
 * Posts third-party login parameters and reports the result to mHandler. The codes are
 * SANFANG_LOGIN_SUCCESS with a UserLogin, SANFANG_TIME for status "401", or SANFANG_LOGIN_FAIL
 * otherwise. The password is taken from PersonalCenterModel's stored syspwd, whatever value it
 * holds when the reply arrives, not from the caller. On success the user id, sys_id and login
 * token are written into the MCHConstant and PersonalCenterModel singletons before the handler is
 * notified.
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
 * 推特登录
 *
 */
public class TwitterRequest {

	private final static String TAG = "TwitterRequest";

	Handler mHandler;

	public TwitterRequest(Handler handler) {
		if (handler != null) {
			mHandler = handler;
		}

	}

	public void post(RequestParams requestParams, final Context context) {
		// 请求参数为空
		if (requestParams == null) {
			MCLog.e(TAG, "fun#post url is null add params is null");
			// The null-params path sends LOGIN_FAIL, not SANFANG_LOGIN_FAIL, so handlers must handle both.
			noticeResult(Constant.LOGIN_FAIL, "参数为空");
			return;
		}
		
		NetWorkUtils.send(context, requestParams, new Callback.CommonCallback<String>() {
			public void onCancelled(Callback.CancelledException cex) {

			}

			public void onError(Throwable error, boolean isOnCallback) {
				noticeResult(Constant.SANFANG_LOGIN_FAIL, "NetWork Error");
			}

			public void onFinished() {

			}

			public void onSuccess(String result) {
				// 响应含登录令牌，不写入日志
				MCLog.e(TAG, "onSuccess");
				UserLogin mLoginSuccessResult = new UserLogin();
				// The account is fixed to "twitter"; the user name is filled from user_id further
				// down.
				mLoginSuccessResult.setAccount("twitter");

				try {
					MCLog.e(TAG, "onSuccess");
					JSONObject json = new JSONObject(result);
					mLoginSuccessResult.setLoginStatus(json.optString("status"));

					if ("0".equals(json.optString("status"))) {
						// 返回成功数据

						JSONObject datas = json.optJSONObject("datas");
						mLoginSuccessResult.setPassword(PersonalCenterModel
								.getInstance().channelAndGame.getSyspwd());
						mLoginSuccessResult.setLoginMsg(json.optString("msg"));
						mLoginSuccessResult.setAccountUserId(datas
								.optString("user_id"));
						mLoginSuccessResult.setAccountSubUserId(datas
								.optString("sub_user_id"));
						mLoginSuccessResult.setUserName(datas
								.optString("user_id"));
						mLoginSuccessResult.setSys_id(datas.optString("sys_id"));
						mLoginSuccessResult.setToken(datas
								.optString("login_token"));
						mLoginSuccessResult.setSubToken(datas
								.optString("sub_login_token"));

						MCHConstant.getInstance().setUserID(
								datas.optString("user_id"));
						PersonalCenterModel.getInstance().channelAndGame.setSysid(datas
								.optString("sys_id"));
						PersonalCenterModel.getInstance().channelAndGame
								.setLogin_token(datas.optString("login_token"));
						noticeResult(Constant.SANFANG_LOGIN_SUCCESS,
								mLoginSuccessResult);

					} else if ("401".equals(json.optString("status"))) {
						noticeResult(Constant.SANFANG_TIME, json.optString("msg"));

					} else {
						String strErrorMessage = json.optString("msg");
						noticeResult(Constant.SANFANG_LOGIN_FAIL,strErrorMessage);
					}

				} catch (JSONException e) {
					// Both catch blocks send the same fixed text.
					noticeResult(Constant.SANFANG_LOGIN_FAIL, "解析数据异常");
				}catch(Exception e){
					noticeResult(Constant.SANFANG_LOGIN_FAIL, "解析数据异常");
				}
			}
		});

	}

	private void noticeResult(int resultCode, Object desc) {
		Message msg = new Message();
		msg.what = resultCode;
		msg.obj = desc;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}

	}
}
