/*
 * Resolves a device id string by falling back step by step. Only the last fallback, a random
 * value, is persisted, so that it stays the same across later calls.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：IMEI，取不到时用ANDROID_ID，再取不到时用本机保存的随机标识
 */
public class Core {
	private static final String TAG = "Core";
	private Context context;

	public Core(Context context) {
		this.context = context;
	}

	public String getIMEI() {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any failure, such as a SecurityException from a missing phone permission, is logged
			// and treated as having no IMEI.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			MCLog.w(TAG, "fun#getIMEI " + e);
		}
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(imei)) {
			imei = PreSharedManager.getString("deviceid", context);
			if (TextUtils.isEmpty(imei)) {
				// A random UUID without its dashes, 32 hex characters, is saved under deviceid so
				// later calls return the same value.
				imei = UUID.randomUUID().toString().replace("-", "");
				PreSharedManager.setString("deviceid", imei, context);
			}
		}
		return imei;
	}
}
