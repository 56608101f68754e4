/*
 * Callback with one no-argument method, wxPaySuccess, for implementers.
 */
package com.weldatra.paysdk.callback;

/**
 * 回调
 */
public interface WXPayCallback {
	public void wxPaySuccess();

}
