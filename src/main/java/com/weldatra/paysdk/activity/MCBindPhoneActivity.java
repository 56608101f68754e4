/*
 * Screen for binding an email address to the account or unbinding the stored one, using
 * verification codes. onCreate picks the layout from the "text" intent extra, but both button
 * handlers decide between bind and unbind by whether PersonalCenterModel's stored phone number is
 * empty. The send-code button posts a VerificationCodeProcess, and the confirm button posts either
 * a UserBindPhoneProcess or a ChangePhoneProcess. Each of these processes reports back through
 * myHandler, which updates the model and closes the screen on success. A shared countdown from
 * TimeFactory.creator(2) is watched only between onResume and onPause, and it drives the send-code
 * button's label and enabled state through secondsHandler.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.http.process.ChangePhoneProcess;
import com.weldatra.paysdk.http.process.UserBindPhoneProcess;
import com.weldatra.paysdk.http.process.VerificationCodeProcess;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 用户绑定邮箱页面
 * 
 * 页面状态分为2种 绑定/解绑
 * 
 */
public class MCBindPhoneActivity extends Activity
{
	/**
	 * Holds this activity and is used as the context for toasts and requests.
	 */
	Activity context;
	// 发送验证码相关
	EditText edt_bindphone;

	/**
	 * Confirm button; its label is set per mode and its click action follows the stored number.
	 */
	Button btn_bindphone;
	/**
	 * Send-code button; secondsHandler relabels it with the remaining seconds and keeps it
	 * disabled until the countdown reports "0".
	 */
	Button msg_mm;

	TextView after_bind;
	//绑定状态/更换绑定状态
	TextView title;
	//绑定状态线条
	View left;

	/**
	 * Verification code input, read in both modes; showCode clears it after a code is sent and
	 * toUnBindPhone refills it with old_code.
	 */
	EditText edt_bindphone1;
	LinearLayout llet, llnum;

	TextView num;

	String checkNumber;
	

	ImageView close;
	
	TextView text_title;

	View.OnClickListener bindphonelinstener;
	View.OnClickListener yzlinstener;
	View.OnClickListener backClick;
	
	/**
	 * Set to "yes" together with old_code and old_phone once an unbind request is sent; after
	 * that, a bind confirm resends the change request with these saved values.
	 */
	private String oldUser;
	private String old_code;
	private String old_phone;
	/**
	 * Value of the "text" extra; only the exact string "Bind Email" selects the bind layout, and
	 * any other value, including null, selects unbind.
	 */
	private String flagString;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context=this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(MCHInflaterUtils.getLayout(MCBindPhoneActivity.this, "dialog_mch_platform_bindphone"));
		
		flagString = getIntent().getStringExtra("text");

		initView();
		setListener();

	}

	private void initView()
	{
		title = (TextView) findViewById(MCHInflaterUtils.getControl(context,"qw_bindphone_title"));
		
		after_bind = (TextView) findViewById(MCHInflaterUtils.getControl(context,"qw_bindPhone_afterbind"));
		llet = (LinearLayout) findViewById(MCHInflaterUtils.getControl(context,"qw_bindphone_et"));
		llnum = (LinearLayout) findViewById(MCHInflaterUtils.getControl(context,"qw_bindPhone_ll"));
		btn_bindphone = (Button) findViewById(MCHInflaterUtils.getControl(context,"qw_bindphone_bt"));
		num = (TextView) findViewById(MCHInflaterUtils.getControl(context,"qw_bindphone_num"));

		left = findViewById(MCHInflaterUtils.getControl(context,"view_left"));
		
		close=(ImageView) findViewById(MCHInflaterUtils.getControl(context,"qw_findpassword_close"));

		if ("Bind Email".equals(flagString)) {

			title.setText("Bind Email");

			llet.setVisibility(View.VISIBLE);
			llnum.setVisibility(View.GONE);
			after_bind.setText("After bind the Email.you can retrieve the password through the Email.");
			close.setVisibility(View.VISIBLE);
			btn_bindphone.setText("Confirm");
		} else {

			title.setText("Unbind Email");

			// Unbind mode hides the address entry row and shows the stored number in llnum
			// instead.
			llet.setVisibility(View.GONE);
			llnum.setVisibility(View.VISIBLE);
			after_bind.setVisibility(View.VISIBLE);
			after_bind.setText("We'll send an Email to");
			close.setVisibility(View.VISIBLE);
			String pnum = PersonalCenterModel.getInstance().channelAndGame.getPhoneNumber();
			num.setText(pnum);
			btn_bindphone.setText("next");
		}
		
		msg_mm = (Button) findViewById(MCHInflaterUtils.getControl(MCBindPhoneActivity.this, "msg_mm"));
		edt_bindphone = (EditText) findViewById(MCHInflaterUtils.getControl(MCBindPhoneActivity.this, "edt_bindphone"));
		edt_bindphone1 = (EditText) findViewById(MCHInflaterUtils.getControl(MCBindPhoneActivity.this, "edt_bindphone1"));

	}

	private void setListener()
	{

		btn_bindphone.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				String phone = edt_bindphone.getText().toString().trim();
				String code = edt_bindphone1.getText().toString().trim();

				// The mode is re-read from the stored number on every click, so it can differ from
				// the layout initView chose from the extra.
				if (PersonalCenterModel.getInstance().channelAndGame.getPhoneNumber().isEmpty())
				{// 绑定

					// Fields are checked in order, and the first empty one gives a toast so that
					// no request is sent.
					if (TextUtils.isEmpty(phone))
					{
						ToastUtil.showToast(context,"Please enter your email");
						return;
					}
					if (TextUtils.isEmpty(code))
					{
						ToastUtil.showToast(context,"please enter verification code");
						return;
					}

					// This path is reached only after an unbind attempt in this screen, and it
					// sends the saved old number and code rather than the typed address and code.
					if (oldUser !=null && oldUser.equals("yes"))
					{
						ChangePhoneProcess phoneProcess = new ChangePhoneProcess(MCBindPhoneActivity.this);
						phoneProcess.setOld_phone(old_phone);
						phoneProcess.setOld_code_code(old_code);
						phoneProcess.post(myHandler);
					}
					else
					{//绑定
						UserBindPhoneProcess process = new UserBindPhoneProcess(MCBindPhoneActivity.this);
						process.setPhone(phone);
						process.setSmcode(code);
						process.post(myHandler);
					}
					
				}
				else
				{// 解绑
					// Unbind needs only the code, because the target is the stored number, so the
					// address field is not read.
					if (TextUtils.isEmpty(code))
					{
						ToastUtil.showToast(context,"please enter verification code");
						return;
					}

					// These values are saved before posting so that a later bind confirm and
					// toUnBindPhone can reuse them.
					oldUser="yes";
					old_code=code;
					old_phone = PersonalCenterModel.getInstance().channelAndGame.getPhoneNumber();

					TimeFactory.creator(2).calcel();
					ChangePhoneProcess phoneProcess = new ChangePhoneProcess(MCBindPhoneActivity.this);
					phoneProcess.setOld_phone(old_phone);
					phoneProcess.setOld_code_code(code);
					phoneProcess.post(myHandler);
				}

			}
		});
		close.setOnClickListener(new View.OnClickListener(){
			@Override 
			public void onClick(View v)
			{
				finish();
			}
		});
		msg_mm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0)
			{
				String phone = edt_bindphone.getText().toString().trim();

				// Type "2" sends the code to the newly typed address, while type "3" sends it to
				// the stored number without reading the address field.
				if (PersonalCenterModel.getInstance().channelAndGame.getPhoneNumber().isEmpty())
				{// 绑定
					if (TextUtils.isEmpty(phone))
					{
						ToastUtil.showToast(context,"Please enter your email");
						return;
					}
					VerificationCodeProcess verifyCodeProcess = new VerificationCodeProcess(context);
					verifyCodeProcess.setPhone(phone);
					verifyCodeProcess.setType("2");// 绑定
					verifyCodeProcess.post(myHandler);
				}
				else
				{
					VerificationCodeProcess verifyCodeProcess = new VerificationCodeProcess(context);
					verifyCodeProcess.setPhone(PersonalCenterModel.getInstance().channelAndGame.getPhoneNumber());
					verifyCodeProcess.setType("3");// 解绑
					verifyCodeProcess.post(myHandler);
				}
			}});
	}
	
	/**
	 * Created on the main thread, so label changes from countdown ticks run there; msg.obj is the
	 * remaining seconds as a String.
	 */
	@SuppressLint("HandlerLeak")
	Handler secondsHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if (msg_mm!=null)
			{
				String seconds = (String) msg.obj;
				// Only the exact string "0" re-enables the button; any other tick, e.g. "59",
				// shows "59s" on the disabled background.
				if ("0".equals(seconds)) 
				{
					msg_mm.setText("Post");
					msg_mm.setEnabled(true);
					msg_mm.setBackgroundResource(MCHInflaterUtils.getDrawable(MCBindPhoneActivity.this, "mc_login_reg_phone_num"));
				} 
				else 
				{
					msg_mm.setText(msg.obj+"s");
					msg_mm.setBackgroundResource(MCHInflaterUtils.getDrawable(MCBindPhoneActivity.this, "mc_login_reg_phone_num_disable"));
					msg_mm.setEnabled(false);
				}
			}
		};
	};
	@Override
	protected void onResume()
	{
		super.onResume();
		// The watcher is added here and removed in onPause, so ticks reach this screen only while
		// it is in the foreground.
		TimeFactory.creator(2).getTimeChange().addWatcher(secondsWatcher);
	}
	/**
	 * Wraps each tick in a what=0 message for secondsHandler instead of changing the button
	 * directly.
	 */
	SecondsWatcher secondsWatcher = new SecondsWatcher(){	
		@Override
		public void updateSeconds(String seconds)
		{
			Message msg = new Message();
			msg.what = 0;
			msg.obj = seconds;
			secondsHandler.sendMessage(msg);
		}
	};

	@SuppressLint("HandlerLeak") 
	@Override
	protected void onPause()
	{
		super.onPause();
		TimeFactory.creator(2).getTimeChange().removeWatcher(secondsWatcher);
	}
	/**
	 * Receives the result of every request posted from this screen; msg.obj is a VerifyCode on
	 * verification success and a String in every other handled case.
	 */
	@SuppressLint("HandlerLeak") 	
	public Handler myHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// VERIFYCODE_REQUEST_*, USER_BIND_PHONE_* and CHANGE_* are success/failure pairs sent by the request
			// processes; msg.obj carries the message text or result.
			case Constant.VERIFYCODE_REQUEST_SUCCESS://获取验证码成功
				VerifyCode code = (VerifyCode) msg.obj;
				showCode(code);
				break;
			case Constant.VERIFYCODE_REQUEST_FAIL://获取验证码失败
				String res = (String) msg.obj;
				ToastUtil.showToast(context, res);
				break;
				
			case Constant.USER_BIND_PHONE_SUCCESS://绑定成功
				String phone = (String) msg.obj;
				ToastUtil.showToast(context, "Bind success");
				TimeFactory.creator(2).calcel();
				
				// The String sent with the success message is stored under the "account"
				// preference before the model is updated and the screen closes.
				PreSharedManager.setString("account", phone, context);
				shouBindSuccess();
				break;
				
			case Constant.USER_BIND_PHONE_FAIL://绑定失败
				String tips=(String) msg.obj;
				ToastUtil.showToast(context, tips);
				break;
 
				
			//解绑
			case Constant.CHANGE_SUCCESS://解绑成功
				String success=(String) msg.obj;
				// Clearing the stored number makes this screen's button handlers and toBindPhone
				// treat the account as unbound.
				PersonalCenterModel.getInstance().channelAndGame.setPhoneNumber("");
				ToastUtil.showToast(context, success);
				finish();
				break;
			case Constant.CHANGE_FAIL://解绑失败
				String fail=(String) msg.obj;
				ToastUtil.showToast(context, fail);
				break;

			}
		};
	};

	//显示绑定成功
	protected void shouBindSuccess()
	{

		// Takes the address from the input field, not from the reply saved in preferences, so the
		// field must still hold it when the bind succeeds.
		PersonalCenterModel.getInstance().setPhone(edt_bindphone.getText().toString().trim());
		finish();
	}
	// 跳转绑定页面
	protected void toBindPhone()
	{
		// Switches to the bind layout only if no number is stored; otherwise the layout stays
		// unchanged and a "Network Error" toast is shown.
		if (PersonalCenterModel.getInstance().channelAndGame.getPhoneNumber().isEmpty())
		{
			title.setText("Bind Email");

			edt_bindphone1.setText("");
			llet.setVisibility(View.VISIBLE);
			llnum.setVisibility(View.GONE);

			left.setVisibility(View.VISIBLE);
			close.setVisibility(View.VISIBLE);

			btn_bindphone.setText("Confirm");
		}
		else
		{
			ToastUtil.showToast(context,"Network Error");
		
		}
	}


	// 切换到解绑页面
	protected void toUnBindPhone()
	{
		title.setText("Unbind Email");

		// Restores the code saved by the last unbind attempt; if there was none, old_code is null
		// and the field shows empty.
		edt_bindphone1.setText(old_code);
		llet.setVisibility(View.GONE);
		llnum.setVisibility(View.VISIBLE);

		left.setVisibility(View.GONE);
		close.setVisibility(View.VISIBLE);

		btn_bindphone.setText("Next");
	}
	//显示验证码
    void showCode(VerifyCode code)
    {
    	// Called from the verification-success case, so the countdown starts only after the server
    	// accepts the code request, and a failed request leaves the button untouched.
    	TimeFactory.creator(2).Start();
    	ToastUtil.showToast(context, "A verification code has been sent to the binding email");
	   	edt_bindphone1.setText("");
    }


}
