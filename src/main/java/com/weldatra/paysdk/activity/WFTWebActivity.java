/*
 * Reuses the parent web page unchanged and only overrides finish, so that the current order number
 * is returned to the caller.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;

import com.weldatra.paysdk.configs.MCHConstant;

/**
 * PayPal支付页：按 HfiveWebActivity 打开 "html" 中的支付地址，关闭时以 "num" 返回当前订单号
 */
public class WFTWebActivity extends HfiveWebActivity {

	@Override
	public void finish() {
		// The result is set before super.finish so that it is attached to this activity when it
		// closes; the order number is read from the shared MCHConstant instance.
		setResult(RESULT_OK, new Intent().putExtra("num", MCHConstant.getInstance().getOut_trade_no()));
		super.finish();
	}
}
