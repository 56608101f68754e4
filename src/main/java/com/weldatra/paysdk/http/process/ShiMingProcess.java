/*
 * Builds a signed URL for the real-name page and passes it to the caller's Handler as a
 * Constant.SHI_MING message, with no network call made here. The signature is an MD5 of client,
 * user id, timestamp and the MCH key, joined in that order.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

public class ShiMingProcess {
	private String client;
	private String uid;
	private String time;
	private String sign;

	public Handler handler;

	public void post(Handler hl) {
		handler = hl;
		client = "1";
		uid = MCHConstant.getInstance().getUserId();
		time = TimeStampUtil.getTimeStamp();
		sign = PaykeyUtil.stringToMD5(client + uid + time + MCHConstant.getInstance().getMCHKEY());
		String url = MCHConstant.getInstance().getShiMing() + "?client=" + client + "&user_id=" + uid + "&time=" + time + "&sign=" + sign;
		noticeResult(Constant.SHI_MING, url);
	}

	private void noticeResult(int flag, Object obj) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = obj;
		// If post received a null handler, the message is built but dropped.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

}
