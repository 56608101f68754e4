/*
 * Detects Xiaomi devices by an exact, case-sensitive manufacturer match.
 */
package com.weldatra.paysdk.utils;

import android.os.Build;

/**
 * 版本判断
 *
 */
public class VertionControl {


	/** 判断miui */
	public static boolean miuiversion(){
		return "Xiaomi".equals(Build.MANUFACTURER);
	}
}
