/*
 * Static pass-throughs to the shared MCApiFactory singleton, reaching its package-private and
 * protected exit observer, WeChat callback and pay model.
 */
package com.weldatra.paysdk;

import com.weldatra.paysdk.bean.MCPayModel;
import com.weldatra.paysdk.callback.WXPayCallback;

public class ApiCallback {
	/**
	 * 获取退出监听
	 * @return
	 */
	public static IGPExitObsv getExitObsv() {
		return MCApiFactory.getMCApi().getExitObsv();
	}
	/**
	 * 设置微信支付回调
	 * @param wxPayCallback
	 */
	public static void setWXCallback(WXPayCallback wxPayCallback) {
		MCApiFactory.getMCApi().setWXCallback(wxPayCallback);
	}

	/**
	 * Returns null until MCApiFactory.pay has run once, and after that the model from the latest
	 * pay call.
	 */
	public static MCPayModel getMyPay() {
		return MCApiFactory.getMCApi().getMyPay();
	}
}
