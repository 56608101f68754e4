/*
 * Provides static helpers for dialogs: a resource lookup by name that tolerates a missing context,
 * a guard for fragments the system recreated, and a builder for a two-button alert.
 */
package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

public class DialogUtil {

	/**
	 * 按名字取资源id（layout、id、drawable、style、string…）；没有上下文时为0
	 */
	public static int getIdByName(Context context, String type, String name) {
		if (context == null) {
			return 0;
		}
		return MCHInflaterUtils.analysisResourceByName(context, type, name);
	}

	/**
	 * 在 onCreate 中调用：系统重建的对话框（无参构造，没有调用方的上下文和回调）直接关闭
	 */
	public static void closeIfRecreated(DialogFragment dialog, Context context) {
		if (context == null) {
			// Dismissing with state loss allowed lets the dismiss go through even after the host's
			// state has been saved.
			dialog.dismissAllowingStateLoss();
		}
	}

	/**
	 * 确认/取消对话框，确认时调用 okListener；返回时未显示
	 */
	public static Dialog mch_alert_msg(Context context, String title, String msg, Context appContext,
			String okText, String cancelText, final View.OnClickListener okListener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The ok listener always receives a null view, so it must not rely on its
						// argument. Both buttons close the dialog, and cancel has no listener of
						// its own.
						okListener.onClick(null);
					}
				}).setNegativeButton(cancelText, null).create();
	}
}
