/*
 * Detects MIUI and handles the permission to draw over other apps. The check uses the public
 * overlay API from Android M onward and a reflective app-ops query on older releases, and the
 * opener shows the MIUI permission page or falls back to the app details screen. Both reflective
 * calls return false on any exception instead of throwing.
 */
package com.weldatra.paysdk.miui;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * MIUI 判断与悬浮窗权限
 */
public class XiaomiUtil {
	/** AppOpsManager.OP_SYSTEM_ALERT_WINDOW */
	private static final int OP_SYSTEM_ALERT_WINDOW = 24;

	/** 系统属性 ro.miui.ui.version.name 不为空即为MIUI */
	public static boolean isMIUI() {
		try {
			// SystemProperties is not in the public SDK, so it is reached by reflection; invoke
			// takes a null target because get is static.
			Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
		} catch (Exception e) {
			return false;
		}
	}

	/** 是否已有悬浮窗权限 */
	public static boolean isMiuiFloatWindowOpAllowed(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From API 23 onward, overlay permission is a user setting read through
			// canDrawOverlays, so the hidden checkOp path runs only on older releases.
			return Settings.canDrawOverlays(context);
		}
		try {
			AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
			// Outside an incoming binder call, Binder.getCallingUid returns this process's own
			// uid, so the check is for this app.
			return (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
					context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
		} catch (Exception e) {
			return false;
		}
	}

	/** 打开MIUI的应用权限页，没有时打开应用详情页 */
	public static void openMiuiPermissionActivity(Context context) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		intent.putExtra("extra_pkgname", context.getPackageName());
		// If no activity handles the MIUI action, the standard app details screen for this package
		// is opened instead.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
		}
		// NEW_TASK lets a non-activity context start the screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
