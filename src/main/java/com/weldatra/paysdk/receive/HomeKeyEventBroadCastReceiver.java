/*
 * Listens for the close-system-dialogs broadcast and, only when its reason extra is "homekey",
 * asks the SDK API to stop the floating button.
 */
package com.weldatra.paysdk.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldatra.paysdk.MCApiFactory;

/**
 * 按Home键离开游戏时收起悬浮按钮，游戏回到前台时可再次 startFloating
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason"))) {
			MCApiFactory.getMCApi().stopFloating(context);
		}
	}
}
