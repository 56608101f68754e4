/*
 * Builds a signed strategy-guide URL. Each getUrl call takes a new timestamp, recomputes the
 * signature and stores the parts in fields.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

/**
 * 获取平台攻略地址
 */
public class GongLueProcess {  //网页类型

	private String client;
	private String uid;
	private String time;
	private String sign;
	private String game_id;

	public String getUrl() {
		// 签名: MD5(client+user_id+game_id+time+key)
		client = "1";
		uid = MCHConstant.getInstance().getUserId();
		time = TimeStampUtil.getTimeStamp();
		game_id = MCHConstant.getInstance().getGameId();
		// With client "1", user "42", game "7" and time "1000", the hashed text is "14271000"
		// followed by the key.
		sign = PaykeyUtil.stringToMD5(client+uid+game_id+time+MCHConstant.getInstance().getMCHKEY());
		return MCHConstant.getInstance().getGonglue()+ "?client="+client+"&user_id="+uid+"&game_id="+game_id+"&time="+time+"&sign="+sign;
	}
}
