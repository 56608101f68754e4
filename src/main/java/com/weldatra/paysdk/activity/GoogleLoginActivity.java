/*
 * Activity that shows the login-register layout with no title bar and finishes itself in onResume,
 * so it closes as soon as it reaches the foreground.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.weldatra.paysdk.dialog.DialogUtil;

public class GoogleLoginActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "activity_mch_login_register"));
	}
	@Override
	protected void onResume() {
		finish();
		super.onResume();
	}
}
