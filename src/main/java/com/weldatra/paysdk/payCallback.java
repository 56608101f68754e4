/*
 * Callback that MCApiFactory.pay passes to MCPayModel.pay together with the order, and that
 * receives an int result code.
 */
package com.weldatra.paysdk;

/**
 * 功能：支付的回调
 * 
 * 参数解释：resultCode为支付结果码
 * 
 */
public interface payCallback{
	public abstract void callback(int resultCode);
}
