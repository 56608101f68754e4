/*
 * Builds a signed customer-service URL locally, with no network call. It delivers the URL to the
 * Handler as a KEFU_SUCCESS message whose obj is the URL string.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

public class KefuProcess {
	private String client;
	private String uid;
	private String time;
	private String sign;//（原始字符串）+MCHKEY 的 md5
	public Handler handler;
	/**
	 * 生成客服地址并通知 handler
	 */
	public void post(Handler handler) {
		this.handler = handler;
		client = "1";
		uid = MCHConstant.getInstance().getUserId();
		time = TimeStampUtil.getTimeStamp();
		// The sign is the MD5 of client, user id and time joined in that order, followed by the
		// MCHKEY, with no separators.
		sign = PaykeyUtil.stringToMD5(client+uid+time+MCHConstant.getInstance().getMCHKEY());
		
		String url = MCHConstant.getInstance().getKefuUrl()+"?client="+client+"&user_id="+uid+"&time="+time+"&sign="+sign;
		noticeResult(Constant.KEFU_SUCCESS, url);
	}
	private void noticeResult(int what, Object object) {
		Message message = new Message();
		message.what = what;
		message.obj = object;
		// With no handler the message is built and then dropped without notice.
		if(handler!=null){
			handler.sendMessage(message);
		}
	}
	
}
