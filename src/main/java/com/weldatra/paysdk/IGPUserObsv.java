/*
 * Login result callback; Serializable, so an implementation can go into a Bundle.
 */
package com.weldatra.paysdk;

import java.io.Serializable;

public interface IGPUserObsv extends Serializable {
	/**
	 * 功能：SDK登录结果的回调，请注意activity是否已经destory掉
	 * 
	 * @param item
	 */
	void onFinish(GPUserResult item);
}
