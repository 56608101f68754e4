/*
 * Builds the verify request for a payment order and sends it through WFTWebVerifyRequest, which
 * reports to the caller's Handler. The order number comes from MCHConstant's out_trade_no, which
 * GooglePayRequest fills when an order is created, so post verifies whatever order is stored there
 * at the time of the call. The user id and login token come from PersonalCenterModel.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.WFTWebVerifyRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class WFTWebVerifyPayProcess {
	private Context context;
	private String orderPayNum = "";
	
	private static final String TAG = "WFTWebVerifyPayProcess";
	public WFTWebVerifyPayProcess(Context context){
		this.context = context;
	}
	public void setOrderPayNum(String payNum) {
		this.orderPayNum = payNum;
	}
	public void post(Handler handler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("out_trade_no", MCHConstant.getInstance().getOut_trade_no());
		map.put("client", "1");
		map.put("game_id", MCHConstant.getInstance().getGameId());
		map.put("user_id", PersonalCenterModel.getInstance().getUserId());
		map.put("login_token", PersonalCenterModel.getInstance().getLoginToken());
		map.put("promote_id", MCHConstant.getInstance().getPromoteId());
		map.put("is_test", MCHConstant.getInstance().getIsTest());
		map.put("version", MCHConstant.getInstance().getVersion());
		map.put("deviceid", MCHConstant.getInstance().getImei());
		map.put("game_ver", MCHConstant.getInstance().getGame_ver());
		map.put("android_id", MCHConstant.getInstance().getAndroid_id());
		map.put("timestamp", TimeStampUtil.getTimeStamp());
		map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		
		// The parameter string is used as it is, even when empty, whereas the guest login request
		// stops on an empty string.
		String param = RequestParamUtil.getRequestParamString(map);
		RequestParams requestParams = new RequestParams(MCHConstant.getInstance().getWftWebVerificationUrl() + param);
		// the login token is kept out of the log
		Map<String, String> logMap = new HashMap<String, String>(map);
		logMap.remove("login_token");
		MCLog.e(TAG, "fun#post postSign:"+logMap.toString());
		// The handler is only checked here, after the URL has been built and logged; with a null
		// handler nothing is sent.
		if(handler == null || requestParams == null) {
    		MCLog.e(TAG, "fun#post handler is null or url is null");
    		return;
    	}
	    WFTWebVerifyRequest verifyRequest = new WFTWebVerifyRequest(handler);
        verifyRequest.post(requestParams, context);
	}
}
