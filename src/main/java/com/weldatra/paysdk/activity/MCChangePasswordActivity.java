/*
 * Screen for changing the account password. Its submit listener copies the three inputs into
 * string fields, check() validates them in a fixed order, and changePwd() posts a
 * ChangePasswordProcess whose result returns to myHandler. A checkbox switches all three inputs
 * between plain text and masked entry. On success the screen closes; on failure it stays open and
 * shows the server message or a default text.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.http.process.ChangePasswordProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * 修改密码Activity
 * 
 * 
 */
public class MCChangePasswordActivity extends Activity
{
	private String TAG = "MCChangePasswordActivity";
	Activity context;
	private EditText oldpwd;
	private EditText newpwd;
	private EditText mnewpwd;
	/**
	 * Snapshots of the inputs taken on each submit; check() and changePwd() read these strings
	 * rather than the views.
	 */
	private String oldpwds;
	private String newpwds;
	private String mnewpwds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(MCHInflaterUtils.getLayout(MCChangePasswordActivity.this, "dialog_mch_platform_changepassword"));

    	initView();
	}

	private void initView()
	{
		ImageView ivBack = (ImageView) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_findpassword_back"));
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(backClick);

		oldpwd = (EditText) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_changepwd_oldpwd"));
		newpwd =(EditText) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_changepwd_new"));
		mnewpwd = (EditText) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_changepwd_newpwd"));

		// setInputType with a password variation switches a field to a monospace font, so the
		// setTypeface(Typeface.DEFAULT) calls below restore the normal font.
		oldpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);// 把输入框设置成密码框
		newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);// 把输入框设置成密码框
		mnewpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);// 把输入框设置成密码框

		oldpwd.setTypeface(Typeface.DEFAULT);
		newpwd.setTypeface(Typeface.DEFAULT);
		mnewpwd.setTypeface(Typeface.DEFAULT);
		
		Button bt=(Button) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_bt_changepwd"));
		bt.setOnClickListener(subListener);

		// The only checkbox looked up here toggles all three fields through oldpwdCheck.
		CheckBox showPassword=(CheckBox) findViewById(MCHInflaterUtils.getControl(MCChangePasswordActivity.this, "qw_show_old_password"));
		showPassword.setOnCheckedChangeListener(oldpwdCheck);
	}
	
	CompoundButton.OnCheckedChangeListener oldpwdCheck=new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
		
			// Checked shows plain text; unchecked masks the fields again and resets the font,
			// because the password input type brings back monospace.
			if (isChecked)
			{
				oldpwd.setInputType(InputType.TYPE_CLASS_TEXT);
				newpwd.setInputType(InputType.TYPE_CLASS_TEXT);
				mnewpwd.setInputType(InputType.TYPE_CLASS_TEXT);

			}
			else
			{
				oldpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				mnewpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				oldpwd.setTypeface(Typeface.DEFAULT);
				newpwd.setTypeface(Typeface.DEFAULT);
				mnewpwd.setTypeface(Typeface.DEFAULT);
			}
		}
	};
	/**
	 * Toggles only the confirmation field and does not reset its font.
	 */
	CompoundButton.OnCheckedChangeListener newpwdCheck2=new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
		
			if (isChecked)
			{
				mnewpwd.setInputType(InputType.TYPE_CLASS_TEXT);

			}
			else
			{
				mnewpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);

			}
		}
	};
	View.OnClickListener backClick=new View.OnClickListener(){
		@Override
		public void onClick(View v){
			finish();
		}
	};
	View.OnClickListener subListener=new View.OnClickListener(){
		@Override
		public void onClick(View v){
			
			// Values are not trimmed, so a field holding only spaces passes the empty checks and
			// is sent as typed.
			oldpwds = oldpwd.getText().toString();
			newpwds = newpwd.getText().toString();
			mnewpwds = mnewpwd.getText().toString();
			// 校验输入后提交修改

			check();

		}
	};

	/**
	 * Rules run in order and stop at the first failure with a single toast. Example: old "abc",
	 * new "abd" and confirm "abe" fail the match rule; with confirm "abd" the check passes, but a
	 * new password of "abc" would fail as equal to the old one.
	 */
	void check()
	{
		if (TextUtils.isEmpty(oldpwds))
		{
			ToastUtil.showToast(context, "Please enter your old password");
			return;
		}
		if (TextUtils.isEmpty(newpwds))
		{
			ToastUtil.showToast(context, "Please enter your new password");
			return;
		}
		if (TextUtils.isEmpty(mnewpwds))
		{
			ToastUtil.showToast(context, "Please enter your new password again");
			return;
		}
		if (!newpwds.equals(mnewpwds))
		{
			ToastUtil.showToast(context, "The new password is different from the one for confirmation");
			return;
		}
		if (oldpwds.equals(newpwds))
		{
			ToastUtil.showToast(context, "The new password is the same as the old password");
			return;
		}
		changePwd();
	}
	private void changePwd()
	{
		// Only the old and new passwords are sent; the confirmation copy is used just for the
		// local match in check().
		ChangePasswordProcess changePwdProcess = new ChangePasswordProcess(MCChangePasswordActivity.this);
		changePwdProcess.setPwd(oldpwds);
		changePwdProcess.setNewPwd(newpwds);
		changePwdProcess.post(myHandler);
	}
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// MODIFY_PASSWORD_SUCCESS and MODIFY_PASSWORD_FAIL are the codes sent by ChangePasswordProcess.
			case Constant.MODIFY_PASSWORD_SUCCESS://修改成功
				MCLog.e(TAG, "update pwd onSuccess");

				ToastUtil.showToast(context, "Modify password success");
				finish();		

				break;
			case Constant.MODIFY_PASSWORD_FAIL://修改失败
				String tip = (String) msg.obj;
				// Falls back to a fixed message when the failure carries no text or an empty one.
				if (TextUtils.isEmpty(tip))
					tip = "Modify password failed";
				ToastUtil.showToast(context, tip);
				break;
			
			}
		};
	}; 
	
}
