/*
 * Forwards every broadcast it receives to a single listener without checking the action, so the
 * intent filter used at registration decides what arrives.
 */
package com.weldatra.paysdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 com.android.vending.billing.PURCHASES_UPDATED 时通知监听者
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
	private final IabBroadcastListener listener;

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.receivedBroadcast();
		}
	}

	public interface IabBroadcastListener {
		void receivedBroadcast();
	}
}
