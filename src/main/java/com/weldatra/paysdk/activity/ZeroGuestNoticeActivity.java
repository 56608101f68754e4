/*
 * Shows a notice to guest users offering other login routes. initView binds five image buttons and
 * uses flags from the MCHConstant singleton to hide or show the Facebook, Google and Twitter ones.
 * initClick then wires each button to a listener taken from a freshly built LoginModel. onResume
 * closes the screen once the stored login code is no longer the guest value, and the back key is
 * swallowed, so the user must pick an option or tap close.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.PreSharedManager;

public class ZeroGuestNoticeActivity extends Activity{
	
	private ImageView close_btn,facebook_btn,twitter_btn,google_btn,og_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(DialogUtil.getIdByName(getApplication(),
                "layout", "dialog_guest_secondnotice"));
		
		initView();
	}
	
	private void initView(){
		close_btn = (ImageView)findViewById(DialogUtil.getIdByName(getApplication(), "id", "guest_sc_nt_cancel"));
		facebook_btn = (ImageView) findViewById(DialogUtil.getIdByName(getApplicationContext(), "id", "guest_nt_tv_facebook"));
	    google_btn = (ImageView) findViewById(DialogUtil.getIdByName(getApplicationContext(), "id", "guest_nt_tv_google"));
		twitter_btn = (ImageView) findViewById(DialogUtil.getIdByName(getApplicationContext(), "id", "guest_nt_tv_twitter"));
	    og_btn = (ImageView)findViewById(DialogUtil.getIdByName(getApplicationContext(), "id", "guest_nt_tv_og"));
		// Each flag is compared as a string: "0" hides the button, "1" shows it, and any other
		// value leaves the visibility set by the layout. og_btn has no flag and keeps its layout
		// visibility.
		if(MCHConstant.getInstance().getFb().equals("0")){
			facebook_btn.setVisibility(View.GONE);
		}else if(MCHConstant.getInstance().getFb().equals("1")){
			facebook_btn.setVisibility(View.VISIBLE);
		}
		

		if(MCHConstant.getInstance().getGoo().equals("0")){
			google_btn.setVisibility(View.GONE);

		}else if(MCHConstant.getInstance().getGoo().equals("1")){
			google_btn.setVisibility(View.VISIBLE);
		}
		

		if(MCHConstant.getInstance().getTwi().equals("0")){
			twitter_btn.setVisibility(View.GONE);
		
		}else if(MCHConstant.getInstance().getTwi().equals("1")){
			twitter_btn.setVisibility(View.VISIBLE);
		}
		
		initClick();
		
	}

	

	private void initClick() {
		close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Each social button builds a new LoginModel bound to this activity, forwards the click to
		// that model's listener, then finishes this notice at once.
		facebook_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new LoginModel(ZeroGuestNoticeActivity.this).getFaceClick().onClick(v);
				
				finish();
				
			}
		});
		
	    twitter_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				new LoginModel(ZeroGuestNoticeActivity.this).getTwitter().onClick(v);
				finish();
			}
		});
	    
	    google_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				new LoginModel(ZeroGuestNoticeActivity.this).getGoogle().onClick(v);
				finish();
			}
		});
	    
	    og_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the social buttons, this does not call finish, so the notice stays
				// underneath the register flow and is closed later by onResume if the login code
				// has changed.
				new LoginModel(ZeroGuestNoticeActivity.this).getShowQuickRegisterClick().onClick(v);
			}
		});
	    
	}
	
	@Override
	protected void onResume() {
		// 不再是游客登录时关闭提示
		if(!PreSharedManager.getString("logincode", ZeroGuestNoticeActivity.this).equals("youke")){
		    // This check runs on every resume, so coming back from registration with "logincode"
		    // changed from "youke" closes the notice immediately.
		    finish();  
		}
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming BACK leaves the close button or a login choice as the only ways to leave.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
