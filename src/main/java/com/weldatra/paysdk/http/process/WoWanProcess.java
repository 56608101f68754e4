/*
 * Builds a signed URL from the stored user, game and device ids and a fresh timestamp; no request
 * is sent.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

public class WoWanProcess {
	private String sign;
	private String muid;
	private String client;
	private String uid;
	private String time;
	private String game_id;

	public String getUrl(){		
		client = "1";
		uid = MCHConstant.getInstance().getUserId();
		time = TimeStampUtil.getTimeStamp();
		game_id = MCHConstant.getInstance().getGameId();
		muid = MCHConstant.getInstance().getImei();
		
		// The MD5 input joins the values in this order with no separators and ends with the key;
		// the key itself is left out of the URL.
		String key = game_id+uid+client+muid+time+MCHConstant.getInstance().getMCHKEY();
		sign = PaykeyUtil.stringToMD5(key);
		String text = MCHConstant.getInstance().getWowan()
				+"?game_id="+game_id+"&user_id="+uid+"&client="+client+"&muid="+muid+"&time="+time+"&sign="+sign;
		return text; 
	}
}
