/*
 * Declares two abstract operations: posting through a Handler and building a parameter string.
 */
package com.weldatra.paysdk.http;

import android.os.Handler;

/**
 * @Description: 流程基类
 */
public abstract class BaseProcess {
	public abstract void post(Handler handler);

	public abstract String getParamStr();
}
