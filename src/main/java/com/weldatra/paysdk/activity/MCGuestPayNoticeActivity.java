/*
 * Notice shown to a guest account before paying, with a register button that opens LoginModel's
 * login screen. Each time it resumes, it reads the "logincode" preference; once that value is not
 * "youke", it calls the SDK's pay-click callback and closes. The back key is blocked.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * 
 * 功能描述：游客支付提示页面，提示游客先注册账号
 * 
 */
public class MCGuestPayNoticeActivity extends Activity{
	
	private Button close_btn,btn_register;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(MCHInflaterUtils.getLayout(this, "activity_mcguest_pay_notice"));
		
		initView();
	}
	public void initView() {
		close_btn=(Button) findViewById(DialogUtil.getIdByName(getApplication(), "id", "guest_pay_nt_cancel"));
		btn_register=(Button) findViewById(DialogUtil.getIdByName(getApplicationContext(), "id", "guest_pay_quickregister"));
		
		close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new LoginModel(MCGuestPayNoticeActivity.this).showInfologin();
			}
		});
	}
	@Override
	protected void onResume()
	{
		// Runs before super.onResume() and also on the first display, so a non-guest account that
		// opens this screen goes straight to payClick.
		String accountType = PreSharedManager.getString("logincode", this);
		if (!accountType.equals("youke")) {
			MCApiFactory.getMCApi().getPayClick().payClick();
			finish();
		}
		super.onResume();
	}
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event)
	{
		// Back is consumed, so the screen closes only through the cancel button or the account
		// check in onResume.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{//不执行父类点击事件
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
}
