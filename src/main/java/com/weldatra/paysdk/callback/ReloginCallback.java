package com.weldatra.paysdk.callback;

/**
 * 重新登录回调
 *
 */
public interface ReloginCallback {


	/**
	 * 重新登录处理
	 */
	public void relogin();
	
}
