/*
 * Produces the game notice page URL without making any network call. getUrl appends a parameter
 * string of device, game and session values to the notice endpoint, and post delivers that URL to
 * the Handler as a GONGGAO_SUCCESS message.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取游戏公告地址
 */
public class GameGonggaoProcess {  //网页类型

	private Handler mHandler;
	private String deviceid;

	public String getUrl() {
		Map<String,String> params = new HashMap<>();
		deviceid = MCHConstant.getInstance().getImei();
		params.put("deviceid", deviceid);
		params.put("game_id",MCHConstant.getInstance().getGameId());
		params.put("promote_id", MCHConstant.getInstance().getPromoteId());
		params.put("is_test", MCHConstant.getInstance().getIsTest());
		params.put("version", MCHConstant.getInstance().getVersion());
		params.put("user_id", PersonalCenterModel.getInstance().getUserId());
		params.put("login_token", PersonalCenterModel.getInstance().getLoginToken());
		params.put("game_ver",MCHConstant.getInstance().getGame_ver());
		params.put("timestamp",TimeStampUtil.getTimeStamp());
		params.put("android_id", MCHConstant.getInstance().getAndroid_id());
		params.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		params.put("client", "1");
		String sign = RequestParamUtil.getRequestParamString(params);
		return MCHConstant.getInstance().getGonggao()+ sign;
	}

	/**
	 * A null handler leaves in place any handler from an earlier post, so the message still goes
	 * there. If no handler was ever set, the URL is built and then dropped.
	 */
	public void post(Handler handler) {
		
		if (handler != null)
			mHandler = handler;
		
		//链接
		noticeResult(Constant.GONGGAO_SUCCESS, getUrl());
	}
	
	/**
	 * Delivers through sendMessage, which puts the message on the handler's queue instead of
	 * calling back directly, so the receiver handles it later.
	 */
	private void noticeResult(int what,Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		if(mHandler != null)
			mHandler.sendMessage(msg);
	}

}
