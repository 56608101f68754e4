/*
 * Asks the server which payment methods are switched on for the current user and game. The class
 * extends BaseProcess and implements post. post builds its own query, taking the user id and login
 * token from PersonalCenterModel. It then hands the request to PaySwitchRequest, which reports to
 * the Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.BaseProcess;
import com.weldatra.paysdk.http.request.PaySwitchRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * @Package com.weldatra.paysdk.http.process
 * @Description: 支付方式开关
 */
public class PaySwitchProcess extends BaseProcess{
	private static final String TAG = "PaySwitchProcess";
	private Context context;
	public PaySwitchProcess(Context context) {
		this.context = context;
	}
	
	@Override
	public void post(Handler handler) {
		
		// Returns before building anything when no handler can receive the result.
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
		map.put("user_id",PersonalCenterModel.getInstance().getUserId());
		map.put("login_token",PersonalCenterModel.getInstance().getLoginToken());
		map.put("game_ver", MCHConstant.getInstance().getGame_ver());
		map.put("timestamp", TimeStampUtil.getTimeStamp());
		//google play 相关参数
		map.put("android_id", MCHConstant.getInstance().getAndroid_id());
		map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		map.put("client", "1");
		// Logs the promote id and promote account under a separate tag. Promote account is not put
		// into the query.
		MCLog.e("packll","promote_id="+MCHConstant.getInstance().getPromoteId()+
		";promote_account="+MCHConstant.getInstance().getPromoteAccount());
        
        
		String param = RequestParamUtil.getRequestParamString(map);
		// keep credentials out of the log
		Map<String, String> logged = new HashMap<String, String>(map);
		logged.remove("login_token");
		// This line uses android.util.Log directly rather than MCLog, and runs before the
		// empty-query check.
		Log.e("MyPay", "------>" + logged);
		// An empty query string ends the post, and the handler receives nothing.
		if(TextUtils.isEmpty(param)){
			MCLog.e(TAG, "fun#post param is null");
			return;
		}
		RequestParams params = new RequestParams(MCHConstant.getInstance().getPay_switchurl() + param);
		MCLog.e(TAG, "fun#post postSign:" + logged.toString());
		// params is never null after construction, so the request is always sent once this point
		// is reached.
		if (params != null) {
			PaySwitchRequest paySwitchRequest = new PaySwitchRequest(handler);
			paySwitchRequest.post(params, context);
		}
		
	}
	
	@Override
	public String getParamStr() {
		return null;
	}

	


}
