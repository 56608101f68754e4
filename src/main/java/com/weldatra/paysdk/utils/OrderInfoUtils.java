/*
 * The signing key is read from MCHConstant once, when this class initialises.
 */
package com.weldatra.paysdk.utils;

import com.weldatra.paysdk.configs.MCHConstant;

public class OrderInfoUtils {
	/** 请求签名的key */
	public static String MCH_MD5KEY = MCHConstant.getInstance().getMCHKEY();
}
