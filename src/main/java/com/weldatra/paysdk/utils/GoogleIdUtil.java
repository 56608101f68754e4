/*
 * Fetches the advertising id on a new background thread and stores it in the shared config. On
 * failure it only logs, leaving the stored value as it was.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.weldatra.paysdk.configs.MCHConstant;

/**
 * 获取google广告id（不能在主线程取）
 */
public class GoogleIdUtil {
	private static final String TAG = "GoogleIdUtil";

	public static void getId(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
					MCHConstant.getInstance().setGoogle_id(id);
				} catch (Exception e) {
					MCLog.e(TAG, "fun#getId " + e);
				}
			}
		}).start();
	}
}
