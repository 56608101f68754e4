/*
 * Shows an account-center screen. Each time it resumes, it makes sure a user is logged in, using
 * UserReLogin when the stored user id is empty, and then requests user info through
 * UserInfoProcess. The replies arrive on mHandler and fill the nickname, id and bind rows. The
 * login type stored under LOGIN_CODE decides which rows are visible. The register row opens a
 * dialog whose callback posts a RegisterProcess to the same handler; on success it stores
 * credentials and reloads the info. The logout button posts a logout, clears the session fields in
 * PersonalCenterModel and the stored preferences, sets the logout flag and triggers relogin before
 * finishing.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformZhifuYoukeDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.LogoutProcess;
import com.weldatra.paysdk.http.process.RegisterProcess;
import com.weldatra.paysdk.http.process.UserInfoProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.ArrayList;

public class MCPersonalInfoActivity extends Activity {

	TextView tv_id;
	RelativeLayout rlCurrentNike, rlUpdateNike;
	EditText etUpdateNike;
	TextView txtNike;
	TextView tv_rz;
	TextView tv1;
	ImageView im_bind;
	Button btn_perifo_ext;
	InputMethodManager imm;
	/**
	 * handlerNikeName updates the view only when nickName holds text.
	 */
	String nickName,id;

	/**
	 * Closed at the start of every handler message, whichever reply arrives.
	 */
	MCTipDialog nickTip;
	/**
	 * Request code for the bind screen, passed to startActivityForResult and matched again in
	 * onActivityResult.
	 */
	private final int requestBindPhone = 10;
	private final int updatePassword = 11;

	/**
	 * Keeps the open register dialog so the handler and dismissClick can close it; showYkRegister
	 * replaces it with a new instance on each call.
	 */
	PlatformYoukeRegisterDialog youkeRegisterDialog;// 游客登录窗
	PlatformZhifuYoukeDialog zhifuYoukeDialog;
	/**
	 * Built in initView and handed to every register dialog that showYkRegister creates.
	 */
	private PlatformYoukeRegisterCallBack youkeCallback;
	private View.OnClickListener dismissClick;

	/**
	 * Filled from the "img" and "down" string lists of the bundle in a GUANGGAO_SUCCESS message.
	 */
	ArrayList<String> imgUrl;
	ArrayList<String> downUrl;
	private RelativeLayout changepwd;
	private RelativeLayout reg;
	private ImageView sanfang;
	private TextView sysid;
	/**
	 * Preference key whose value picks the layout: "putong" and "sanfang" change row visibility in
	 * initView, and logout sets it to "logout".
	 */
	private static final String LOGIN_CODE = "logincode";

	// 存放接口返回数据
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// Every reply first closes both progress dialogs, so any success or failure message ends
		// the loading state before its own case runs.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (infoTip != null)
				infoTip.dismiss();
			if (nickTip != null)
				nickTip.dismiss();

			switch (msg.what) {

			case Constant.GUANGGAO_SUCCESS: {
				Bundle urlbundle = (Bundle) msg.obj;
				imgUrl = urlbundle.getStringArrayList("img");
				downUrl = urlbundle.getStringArrayList("down");
			}
				break;
			case Constant.GUANGGAO_FAIL:
				ToastUtil.showToast(con, "Network Error");
				break;
			// A success message carrying a null info object is handled like a failure: the user
			// gets a toast and the screen closes.
			case Constant.GET_USER_INFO_SUCCESS:
				ChannelAndGameinfo myInfo = (ChannelAndGameinfo) msg.obj;
				if (myInfo != null) {
					handlerUserInfo(myInfo);
				} else {

					Toast.makeText(getApplicationContext(),
							"Network Error, please try again", Toast.LENGTH_SHORT)
							.show();

					MCPersonalInfoActivity.this.finish();
				}

				break;
			// The failure text carried in obj is shown as is, and the screen is then closed,
			// because it has nothing to display.
			case Constant.GET_USER_INFO_FAIL: // 查询个人信息失败
				String msgInfo = (String) msg.obj;
				Toast.makeText(getApplicationContext(), msgInfo,
						Toast.LENGTH_SHORT).show();

				MCPersonalInfoActivity.this.finish();
				break;
			// The three cases below each open HfiveWebActivity with the string from obj under the
			// "html" extra.
			case Constant.KEFU_SUCCESS:
				String kefu = (String) msg.obj;
				Intent mintent = new Intent(MCPersonalInfoActivity.this,
						HfiveWebActivity.class);
				mintent.putExtra("html", kefu);
				startActivity(mintent);
				break;
			case Constant.XIAOFEI_SUCCESS:
				String xiaofei = (String) msg.obj;
				Intent mmintent = new Intent(MCPersonalInfoActivity.this,
						HfiveWebActivity.class);
				mmintent.putExtra("html", xiaofei);
				startActivity(mmintent);
				break;
			case Constant.SHI_MING:
				String smurl = (String) msg.obj;
				Intent smIntent = new Intent(MCPersonalInfoActivity.this,
						HfiveWebActivity.class);
				smIntent.putExtra("html", smurl);
				startActivity(smIntent);
				break;
			case Constant.UPDATE_NIKE_SUCCESS:
				handlerNikeName();
				break;
			case Constant.UPDATE_NIKE_FAIL:
				String eMsg = (String) msg.obj;
				// A null or empty server message falls back to a generic text, so the toast never
				// shows blank.
				if (TextUtils.isEmpty(eMsg))
					eMsg = "Network Error";
				Toast.makeText(getApplicationContext(), eMsg,
						Toast.LENGTH_SHORT).show();
				break;
			case Constant.REGISTER_SUCCESS:
				UserRegister registerSuccess = (UserRegister) msg.obj;
				// The dialog is closed before the result is processed, so the toasts from
				// registerSuccess show over the screen itself.
				if (youkeRegisterDialog != null) {
					youkeRegisterDialog.dismiss();
				}
				registerSuccess(registerSuccess);
				break;
			case Constant.REGISTER_FAIL:
				String regErrorMsg = (String) msg.obj;
				if (TextUtils.isEmpty(regErrorMsg)) {
					regErrorMsg = "registration failed";
				}

				ToastUtil.showToast(MCPersonalInfoActivity.this, regErrorMsg);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Created in quereUserInfo and dismissed by the handler when the reply arrives.
	 */
	private MCTipDialog infoTip;
	/**
	 * Set to this in onCreate; used for the handler toast and the preference read in initView.
	 */
	Context con;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		con=this;
		// The no-title feature has to be requested before setContentView, and initView can only
		// look up controls after the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MCPersonalInfoActivity.this.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 引入布局
		setContentView(MCHInflaterUtils.getLayout(this,
				"activity_mch_personal_info"));
		// 获取各控件
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the info is reloaded after returning from the bind or
		// change-password screens.
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void handlerNikeName() {
		if (!TextUtils.isEmpty(nickName)) {
			txtNike.setText(nickName);
			etUpdateNike.setText("");
			rlCurrentNike.setVisibility(View.VISIBLE);
			rlUpdateNike.setVisibility(View.GONE);

		}
	}

	/**
	 * Copies nickname, money and phone into the shared model, then picks the name to show: the
	 * account if it is non-empty, otherwise the nickname. For example, account "" and nickname
	 * "Kai" shows "Kai". A third-party login ("sanfang") overrides this with the stored
	 * "loginnickname".
	 */
	protected void handlerUserInfo(ChannelAndGameinfo info) {

		PersonalCenterModel.getInstance().channelAndGame.setNikeName(info
				.getNikeName());
		PersonalCenterModel.getInstance().channelAndGame.setPlatformMoney(info
				.getPlatformMoney());
		PersonalCenterModel.getInstance().channelAndGame
				.setPhoneNumber(info.getPhoneNumber());

		// 显示账号，account不为空显示account，account为空显示昵称
		String nick = "";

		if (TextUtils.isEmpty(nick)) {
			if (!TextUtils.isEmpty(info.getAccount()))
				nick = info.getAccount();
			else
				nick = info.getNikeName();
		}

		if ("sanfang".equals(PreSharedManager.getString(LOGIN_CODE, this))) {
			nick = PreSharedManager.getString("loginnickname", this);
		}
		
		// Reads the phone number just copied from info; an empty value gives the "Bind Email"
		// label with its icon, any other value gives "Unbind Email".
		if (TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame
				.getPhoneNumber())) {
			tv1.setText("Bind Email");
			im_bind.setVisibility(View.VISIBLE);
			
		} else {
			tv1.setText("Unbind Email");
			im_bind.setVisibility(View.GONE);
		}
		email.setText(info.getCs_email());
		txtNike.setText(nick);
		// Both id views take sysid from the shared model, not from the info reply.
		tv_id.setText(PersonalCenterModel.getInstance().channelAndGame.getSysid());
		sysid.setText(PersonalCenterModel.getInstance().channelAndGame.getSysid());

	}

	private void initData() {

		// 判断用户是否登陆过
		if (TextUtils.isEmpty(PersonalCenterModel.getInstance().getUserId())) {
			UserReLogin reLogin = new UserReLogin(this);
			reLogin.userToLogin(new UserReLogin.ReLoginCallback() {

				@Override
				public void reLoginResult(boolean res) {
					if (res) {
						quereUserInfo();
					} else {

						Toast.makeText(MCPersonalInfoActivity.this,
								"Login failed, please try again", Toast.LENGTH_SHORT)
								.show();

						MCPersonalInfoActivity.this.finish();
					}
				}
			});

		} else {
			quereUserInfo();
		}

	}

	private void quereUserInfo() {
		// Shows a progress dialog that the handler dismisses when the reply arrives, whether it
		// succeeds or fails.
		infoTip = new MCTipDialog.Builder().setMessage("").show(this,
				getFragmentManager());

		UserInfoProcess userInfoProcess = new UserInfoProcess(this);
		// Queries with type "0" and an empty account; the reply comes back as
		// GET_USER_INFO_SUCCESS or GET_USER_INFO_FAIL on mHandler.
		userInfoProcess.setType("0");
		userInfoProcess.setAccount("");
		userInfoProcess.post(mHandler);
	}

	private void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		tv_id = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"txt_mch_id"));		

		TextView txtTitle = (TextView) findViewById(MCHInflaterUtils
				.getControl(this, "qw_personal_title"));
		txtTitle.setText("Account Center");

		ImageView ivBack = (ImageView) findViewById(MCHInflaterUtils
				.getControl(this, "qw_personal_close"));
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(backClick);

		email = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"qw_tv_rz"));
		
		
		email.setText("");

		btn_perifo_ext = (Button) findViewById(MCHInflaterUtils.getControl(
				this, "btn_perifo_ext"));
		// This button goes straight to the logout listener, so tapping it logs out without the
		// confirmation dialog that extlis would show.
		btn_perifo_ext.setOnClickListener(subextlis);

		etUpdateNike = (EditText) findViewById(MCHInflaterUtils.getControl(
				this, "et_mch_update_nike"));

		txtNike = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"txt_mch_nike_name"));

		tv1 = (TextView) findViewById(MCHInflaterUtils.getControl(this, "tv_1"));
		im_bind = (ImageView) findViewById(MCHInflaterUtils.getControl(this, "img_1"));
		// Same label choice as in handlerUserInfo, but based on model data cached from an earlier
		// login, so a label is shown before the network reply.
		if (TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame
				.getPhoneNumber())) {
			tv1.setText("Bind Email");
			im_bind.setVisibility(View.VISIBLE);
			
		} else {
			tv1.setText("Unbind Email");
			im_bind.setVisibility(View.GONE);
		
		}
		final RelativeLayout rlBindPhone = (RelativeLayout) findViewById(MCHInflaterUtils
				.getControl(this, "rl_mch_bind_phone"));
		rlBindPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent bindphone = new Intent(MCPersonalInfoActivity.this,
						MCBindPhoneActivity.class);
				// Passes the current label text so the bind screen receives "Bind Email" or
				// "Unbind Email".
				bindphone.putExtra("text", tv1.getText().toString());
				startActivityForResult(bindphone, requestBindPhone);

			}
		});

		changepwd = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(
				this, "qw_personal_change_pwd"));
		reg = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(this,
				"qw_personal_register"));

		// The stored login code may be null, so both checks below guard against it before
		// comparing.
		String login = PreSharedManager.getString(LOGIN_CODE, con);
		// For a regular account login, shows the bind and change-password rows and hides register.
		if (login != null && login.equals("putong")) {
			rlBindPhone.setVisibility(View.VISIBLE);
			reg.setVisibility(View.GONE);
			changepwd.setVisibility(View.VISIBLE);
		}
		sanfang = (ImageView) findViewById(MCHInflaterUtils.getControl(this,
				"qw_personal_id"));
		sanfang.setVisibility(View.GONE);
		sysid = (TextView) findViewById(MCHInflaterUtils.getControl(this,
				"qw_sys_account"));
		// For a third-party login, shows the sysid and the provider icon and hides register,
		// change password and bind.
		if (login != null && login.equals("sanfang")) {
			sysid.setText(PersonalCenterModel.getInstance().channelAndGame.getSysid());
			sanfang.setVisibility(View.VISIBLE);
			String flagString = PreSharedManager.getString("loginway", this);
			// Picks the drawable by resource name: "facebook" selects facebook2 and "twitter"
			// selects twitter2; any other value leaves the icon from the layout.
			if (flagString.equals("facebook"))
				sanfang.setImageDrawable(getResources()
						.getDrawable(
								getResources().getIdentifier("facebook2",
										"drawable", getPackageName())));
			else if (flagString.equals("twitter"))
				sanfang.setImageDrawable(getResources()
						.getDrawable(
								getResources().getIdentifier("twitter2",
										"drawable", getPackageName())));

			reg.setVisibility(View.GONE);
			changepwd.setVisibility(View.GONE);
			rlBindPhone.setVisibility(View.GONE);
		}

		changepwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MCPersonalInfoActivity.this,
						MCChangePasswordActivity.class));

			}
		});

		reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showYkRegister();

			}
		});

		dismissClick = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (youkeRegisterDialog != null)
					youkeRegisterDialog.dismiss();

			}
		};

		youkeCallback = new PlatformYoukeRegisterCallBack() {

			@Override
			public void platformRegister(String userName, String password, String sysid, String syspwd, String name, String idcard) {
				// An empty account or password stops the request with a toast, and nothing is
				// posted.
				if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
					ToastUtil.showToast(MCPersonalInfoActivity.this,
							"Please enter your account and password");
					return;
				}

				startYoukeRegist(userName, password, sysid,syspwd,name,idcard);
			}

		};
	}

	View.OnClickListener youkeRegister = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			showYkRegister();
		}
	};

	View.OnClickListener mmNeedGoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Only the bind request code is checked; the visible refresh comes from onResume, which runs
	 * after this callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestBindPhone == requestCode) {
			String phoneString = PersonalCenterModel.getInstance().getPhone();
			TextUtils.isEmpty(phoneString);
		}
	}

	/**
	 * Assigned by extlis each time the confirmation dialog is built.
	 */
	Dialog logoutDialog;

	/**
	 * Shows a confirm dialog whose confirm button runs subextlis.
	 */
	View.OnClickListener extlis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			logoutDialog = DialogUtil.mch_alert_msg(
					MCPersonalInfoActivity.this, "Notice", "Log Out？",
					MCPersonalInfoActivity.this.getApplicationContext(),
					"Confirm", "Cancel", subextlis);

			logoutDialog.show();

		}
	};

	View.OnClickListener subextlis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The logout request is posted without a handler, so its reply is not awaited; the
			// local session is cleared right away in any case.
			LogoutProcess logoutProcess = new LogoutProcess(
					MCPersonalInfoActivity.this);
			logoutProcess.post();

			// The user id and login token are reset to "0", while the other session fields are
			// reset to empty values.
			PersonalCenterModel.getInstance().channelAndGame.setUserId("0");
			PersonalCenterModel.getInstance().channelAndGame.setNikeName("");
			PersonalCenterModel.getInstance().channelAndGame.setFanli(0);
			PersonalCenterModel.getInstance().channelAndGame
					.setPhoneNumber("");
			PersonalCenterModel.getInstance().channelAndGame.setPassword("");
			PersonalCenterModel.getInstance().channelAndGame.setAccount("");
			PersonalCenterModel.getInstance().channelAndGame.setSysid("");
			PersonalCenterModel.getInstance().channelAndGame.setSyspwd("");
			PersonalCenterModel.getInstance().channelAndGame.setLogin_token("0");
			PreSharedManager.setString("password", "",
					MCPersonalInfoActivity.this);
			PreSharedManager.setString("ykpassword", "",
					MCPersonalInfoActivity.this);

			PreSharedManager.setString("logintoken", "",
					MCPersonalInfoActivity.this);
			MCLog.i("TwitterLog",
					"---"
							+ PreSharedManager.getString("logintoken",
									MCPersonalInfoActivity.this));
			PreSharedManager.setString("loginid", "", MCPersonalInfoActivity.this);
			PreSharedManager.setString("loginsecret", "",
					MCPersonalInfoActivity.this);
			PreSharedManager.setString("loginnickname", "",
					MCPersonalInfoActivity.this);
			PreSharedManager.setString("logincode", "",
					MCPersonalInfoActivity.this);
			PreSharedManager.setString("loginway", "",
					MCPersonalInfoActivity.this);
			// 退出登录清除facebook账号
			PreSharedManager.setString("logintokenfb", "",
					MCPersonalInfoActivity.this);
			PreSharedManager
					.setString("loginidfb", "", MCPersonalInfoActivity.this);

			PreSharedManager.setString("logintokenfb", "",
					MCPersonalInfoActivity.this);

			// These final writes leave "logincode" and "loginway" as "logout" instead of the empty
			// values set above, so initView treats the next visit as neither a regular nor a
			// third-party login.
			PreSharedManager.setString("logincode", "logout",
					MCPersonalInfoActivity.this);
			PreSharedManager.setString("loginway", "logout",
					MCPersonalInfoActivity.this);
			MCHConstant.getInstance().setLogout(true);

			// Starts the relogin flow through the API factory, then closes this screen without a
			// transition animation.
			MCApiFactory.getMCApi().getRelogin().doClick();
			MCPersonalInfoActivity.this.finish();
			overridePendingTransition(0, 0);

		}
	};
	
	/**
	 * Sends account, password, sysid and syspwd with an empty inviter; the reply arrives on
	 * mHandler as REGISTER_SUCCESS or REGISTER_FAIL. Right after posting, syspwd is cleared in the
	 * shared model.
	 */
	private void startYoukeRegist(String string_name, String string_password, String sysid, String syspwd, String name, String idcard) {

		RegisterProcess youregisterProcess = new RegisterProcess(this);
		youregisterProcess.setAccount(string_name);
		youregisterProcess.setPassword(string_password);
		youregisterProcess.setSysid(sysid);
		youregisterProcess.setSyspwd(syspwd);
		youregisterProcess.setInviter("");
		
		youregisterProcess.post(mHandler);
		PersonalCenterModel.getInstance().channelAndGame.setSyspwd("");

	}

	private void registerSuccess(UserRegister registerSuccess) {

		// Status "0" counts as success only when both user name and password came back; it then
		// saves them with an empty user id, reloads info through initData and swaps the register
		// row for change password.
		if (registerSuccess.getStatus().equals("0")) {
			if (!TextUtils.isEmpty(registerSuccess.getUserName())
					&& !TextUtils.isEmpty(registerSuccess.getPassword())) {

				// 游客账号登陆完成，保存数据
				saveUserInfoToPre(registerSuccess.getUserName(),
						registerSuccess.getPassword(), "");

				// 请求用户信息
				initData();
				changepwd.setVisibility(View.VISIBLE);
				reg.setVisibility(View.GONE);
				ToastUtil.showToast(this, "registration success");
			} else {
				ToastUtil.showToast(this, "registration failed");
			}

		} else {
			// For a failure status, the server's message is shown; a null, empty or literal "null"
			// text is handled differently, as follows.
			String res = registerSuccess.getRegisterResult();
			if (!TextUtils.isEmpty(res)) {
				// The literal string "null" is treated as having no message and shows the generic
				// failure text.
				if ("null".equals(res)) {
					ToastUtil.showToast(this, "registration failed");
					return;
				}
				ToastUtil.showToast(this, registerSuccess.getRegisterResult());
			}
		}
	}

	/**
	 * The account name is stored as the model's sysid and under the "account" preference, and the
	 * password under "password".
	 */
	private void saveUserInfoToPre(String string_name, String string_password,
			String userId) {

		PersonalCenterModel.getInstance().channelAndGame
				.setSysid(string_name);
		PersonalCenterModel.getInstance().channelAndGame
				.setPassword(string_password);
		PersonalCenterModel.getInstance().channelAndGame.setUserId(userId);
		PreSharedManager.setString("account", string_name, this);
		PreSharedManager.setString("password", string_password, this);

	}

	/**
	 * 显示游客登陆界面
	 */
	private void showYkRegister() {
		// Wires the back click to close the dialog, the submit callback to start registration, and
		// the protocol link to mXieyiClick.
		youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder()
				.setBackdClick(dismissClick)
				.setQuickRegisterCallback(youkeCallback)
				.setMmXieyiClick(mXieyiClick).show(this, getFragmentManager());
	}

	View.OnClickListener mXieyiClick = new View.OnClickListener() {

		public void onClick(View v) {
			Intent toXieyi = new Intent(MCPersonalInfoActivity.this,
					HfiveWebActivity.class);
			// Opens the registration protocol page from MCHConstant in the web activity, with the
			// new-task flag added to the intent.
			toXieyi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			toXieyi.putExtra("html", MCHConstant.getInstance().getReg_protocol());
			startActivity(toXieyi);
		};
	};

	/**
	 * Bound in initView to the qw_tv_rz view and filled with cs_email from each info reply.
	 */
	private TextView email;

}
