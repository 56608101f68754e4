/*
 * Builds a signed URL for the game pay page and delivers it to the given Handler; nothing is sent
 * over the network.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

public class XiaofeiProcess {
	private String client;
	private String uid;
	private String game_id;
	private String sign;
	private String time;
	public Handler handler;
	
	public void post(Handler handler){
		this.handler = handler;
		client = "1";
		uid = MCHConstant.getInstance().getUserId();
		time = TimeStampUtil.getTimeStamp();
		game_id = MCHConstant.getInstance().getGameId();
		
		// This sign joins client, user id, game id, time and key in that order, which differs from
		// the order WoWanProcess uses, so the two signs are not interchangeable.
		String key = client+uid+game_id+time+MCHConstant.getInstance().getMCHKEY();
		sign = PaykeyUtil.stringToMD5(key); 
		
		String text = MCHConstant.getInstance().getGamePay()
				+ "?client=" + client
				+ "&user_id="+uid
				+ "&game_id="+game_id
				+ "&time="+time
				+ "&sign="+sign;
		// XIAOFEI_SUCCESS carries the finished URL string in msg.obj.
		noticeResult(Constant.XIAOFEI_SUCCESS, text);
	}
	private void noticeResult(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		// With a null handler the URL is built and then dropped.
		if(handler != null) {
			handler.sendMessage(msg);
		}
	}
}
