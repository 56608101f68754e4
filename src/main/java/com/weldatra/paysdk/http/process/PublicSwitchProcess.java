/*
 * Fetches switch settings that are not tied to a user, with user_id and login_token fixed to "0".
 * post requires a handler, builds the query from MCHConstant values and passes the request to
 * PublicSwitchRequest. The Handler and Context go into the constructor of PublicSwitchRequest.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.BaseProcess;
import com.weldatra.paysdk.http.request.PublicSwitchRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * @Package com.weldatra.paysdk.http.process
 * @Description: 公用开关
 */
public class PublicSwitchProcess  extends BaseProcess {
	private static final String TAG = "PublicSwitchProcess";
	private Context context;
	public PublicSwitchProcess(Context context) {
		this.context = context;
	}
	
	@Override
	public void post(Handler handler) {
		
		if (handler == null) {
			MCLog.e(TAG, "fun#post handler is null");
			return;
		}
        Map<String, String> map = new HashMap<String, String>();
		
		map.put("deviceid", MCHConstant.getInstance().getImei());
		map.put("game_id", MCHConstant.getInstance().getGameId());
		map.put("promote_id", MCHConstant.getInstance().getPromoteId());
		map.put("is_test", MCHConstant.getInstance().getIsTest());
		map.put("version", MCHConstant.getInstance().getVersion());
		map.put("game_ver", MCHConstant.getInstance().getGame_ver());
		map.put("timestamp", TimeStampUtil.getTimeStamp());
		map.put("user_id","0");
		map.put("login_token","0");
		//google play 相关参数
		map.put("android_id", MCHConstant.getInstance().getAndroid_id());
		map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		map.put("client","1");
        
		String param = RequestParamUtil.getRequestParamString(map);
		// The whole query string is logged here, before the empty-query check.
		MCLog.e(TAG, "fun#post RequestParams" + param);
		if(TextUtils.isEmpty(param)){
			MCLog.e(TAG, "fun#post param is null");
			return;
		}
		RequestParams params = new RequestParams(MCHConstant.getInstance().getPublic_switchurl()+ param);
		// param was already checked to be non-empty above, so the else branch is not reached.
		if (param != null) {
			// Context goes to the constructor here, while the other requests take it in post.
			PublicSwitchRequest switchRequest = new PublicSwitchRequest(handler,context);
			switchRequest.post(params);
		}else {
			MCLog.e(TAG, "fun#post RequestParams is null");
		}
		
	}
	
	@Override
	public String getParamStr() {
		return null;
	}

	


}
