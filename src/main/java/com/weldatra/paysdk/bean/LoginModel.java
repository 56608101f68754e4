/*
 * Drives the SDK's login and registration UI on top of an Activity. loginChoice fetches the server
 * feature switches first, and initFinish then picks a login path from saved preferences: a visitor
 * login, the account dialog, a replayed Twitter or Facebook login, or the main choice dialog.
 * Dialog listeners and callbacks post http Process objects with myHandler. The replies arrive as
 * messages in myHandler, which writes state to PreSharedManager and PersonalCenterModel. It
 * reports a GPUserResult to the IGPUserObsv observer and forwards events to an optional external
 * Handler. Build it on a Looper thread with an Activity context, then call loginChoice.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.weldatra.paysdk.activity.GoogleLoginActivity;
import com.weldatra.paysdk.activity.HfiveWebActivity;
import com.weldatra.paysdk.activity.MCPersonalLoginActivity;
import com.weldatra.paysdk.activity.TwitterWebActivity;
import com.weldatra.paysdk.callback.PlatformFindPwdCallback;
import com.weldatra.paysdk.callback.PlatformInfoCallback;
import com.weldatra.paysdk.callback.PlatformLoginCallback;
import com.weldatra.paysdk.callback.PlatformRegisterCallback;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.callback.RefreshVerifyCode;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformChooseDialog;
import com.weldatra.paysdk.dialog.PlatformFindPwdDialog;
import com.weldatra.paysdk.dialog.PlatformGongGaoDialog;
import com.weldatra.paysdk.dialog.PlatformGuestGonggaoDialog;
import com.weldatra.paysdk.dialog.PlatformGuestPersonInfoDialog;
import com.weldatra.paysdk.dialog.PlatformInfoLoginDialog;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformLoginYoukeDialog;
import com.weldatra.paysdk.dialog.PlatformMainDialog;
import com.weldatra.paysdk.dialog.PlatformQuickRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.FacebookProcess;
import com.weldatra.paysdk.http.process.ForgmentPasswordProcess;
import com.weldatra.paysdk.http.process.GameGonggaoProcess;
import com.weldatra.paysdk.http.process.LoginProcess;
import com.weldatra.paysdk.http.process.PublicSwitchProcess;
import com.weldatra.paysdk.http.process.RegisterPhoneProcess;
import com.weldatra.paysdk.http.process.RegisterProcess;
import com.weldatra.paysdk.http.process.TwitterProcess;
import com.weldatra.paysdk.http.process.UserInfoProcess;
import com.weldatra.paysdk.http.process.VerificationCodeProcess;
import com.weldatra.paysdk.http.process.VerifyGooglePayProcess;
import com.weldatra.paysdk.http.process.VisitorLoginProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginModel {
	private static final String TAG = "LoginModel";
	private PlatformFindPwdDialog findPwdDialog;
	private PlatformLoginDialog loginDialog;
	private PlatformQuickRegisterDialog quickRegisterDialog;
	private PlatformRegisterDialog registerDialog;
	/**
	 * Decides what saveUserInfoToPre writes to "savepwd". showLoginDialog and the quick-register
	 * click reset it to true, and a password login replaces it with the dialog's checkbox value.
	 * The next showLoginDialog therefore prefills the password only when "savepwd" ended up as
	 * "1".
	 */
	private boolean isSavePassword;
	/**
	 * Credentials that showLoginDialog read from preferences. PopupRunnable logs in with them, and
	 * LOGIN_FAIL prefills this account back into a new login dialog.
	 */
	private String account;
	private String pwd;
	private PlatformChooseDialog chooseDialog;
	private PlatformInfoLoginDialog infoLoginDialog;
	private PlatformGuestPersonInfoDialog platformGuestPersonInfoDialog;
	private PlatformMainDialog platformMainDialog;
	private PlatformLoginYoukeDialog loginYoukeDialog;
	private PlatformYoukeRegisterDialog youkeRegisterDialog;
	/**
	 * Set to 1 by the first two constructors, 2 by the one taking a Handler and left 0 by the
	 * no-argument one. mmGoClick starts the automatic visitor login only when it is 1.
	 */
	public int code;
	/**
	 * Set to 1 by showYoukeLoginClick. The next YOUKE_LOGIN_SUCCESS shows the registration prompt
	 * once and resets it to 0.
	 */
	private int youke = 0;
	/**
	 * Is 1 while a password-recovery code is pending. phoneVerify acts only then and clears it
	 * after sending, and GET_USER_INFO_FAIL also clears it.
	 */
	private int findpwd = 0;

	/**
	 * Optional caller-supplied handler. noticeResult forwards events to it and does nothing while
	 * it is null; twitterChoice replaces it.
	 */
	private Handler handler;
	/**
	 * When true, registerSuccess logs straight into the newly registered account; when false it
	 * only shows a toast. showLoginDialog clears it, and the register dialogs and startYoukeRegist
	 * set it.
	 */
	private boolean isQuickLogin;
	/**
	 * Loading dialog from startUserLogin; the login success and failure cases of myHandler dismiss
	 * it. initTip is the loading dialog from loginChoice, dismissed after PUBLIC_SWITCH_SUCCESS.
	 */
	private MCTipDialog infoTip;
	private MCTipDialog initTip;
	public Context context;
	private static final String content = "You are advised to register as an official account as soon as possible so as to ensure the safety of your ID";
	private IGPUserObsv mUserObsv;
	/**
	 * Recently used account names, oldest first, at most five. init loads it from the private file
	 * "account.obj" and save rewrites that file.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
	/**
	 * Preference key for the last login type. This class writes "youke", "putong", "sanfang" or an
	 * empty string to it, and initFinish branches on the value.
	 */
	public static final String LOGIN_CODE = "logincode";
	/**
	 * Set to "1" on every YOUKE_LOGIN_SUCCESS, while PTISFIRST is set to "1" on REGISTER_SUCCESS.
	 * showGonggao(UserLogin) turns them to "2" once it has acted on them.
	 */
	public static final String ISFIRST = "yk_is_first";
	private static final String PTISFIRST = "pt_is_first";// 普通账号是否首次登录

	/**
	 * The dialog methods cast context to Activity, so it must be an Activity for them to work. The
	 * Handler field initializer binds myHandler to the constructing thread's Looper, so
	 * construction needs a thread with a Looper, normally the main thread. init runs after the
	 * field initializers have created mList.
	 */
	public LoginModel(Context context) {
		this.context = context;
		this.code = 1;
		init();
	}

	/**
	 * The observer receives every GPUserResult: error code 1 on success, -1 on failure and 0 on
	 * the back key.
	 */
	public LoginModel(Context context, IGPUserObsv observer) {
		this.context = context;
		mUserObsv = observer;
		this.code = 1;
		init();
	}

	/**
	 * noticeResult forwards to this Handler. Code 2 keeps mmGoClick from starting the automatic
	 * visitor login.
	 */
	public LoginModel(Context context, IGPUserObsv observer, Handler handler) {
		this.context = context;
		this.handler = handler;
		mUserObsv = observer;
		this.code = 2;
		init();
	}

	/**
	 * Leaves context and the observer null and does not call init, so the recent-account list
	 * stays empty.
	 */
	public LoginModel() {

	}

	/**
	 * 谷歌支付验证
	 */
	private void googleVerify() {
		String info = PreSharedManager.getString("googlepay", context);
		if (info != null) {
			JSONObject object = null;
			try {
				object = new JSONObject(info);
				String id = object.optString("productId");
				String packageName = object.optString("packageName");
				String orderId = object.optString("orderId");
				String developerPayload = object.optString("developerPayload");
				String purchaseToken = object.optString("purchaseToken");
				VerifyGooglePayProcess payProcess = new VerifyGooglePayProcess(
						context);
				payProcess.setDeveloperPayload(developerPayload);
				payProcess.setOrderId(orderId);
				payProcess.setPackageName(packageName);
				payProcess.setProductId(id);
				payProcess.setPurchaseToken(purchaseToken);
				payProcess.post(handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据返回值来设置常量
	 */
	private void initPublicSwitch(String status) {
		// Each flag comes from one character position of status. It becomes "1" only when that
		// character is exactly '1', otherwise "0". A null or empty status changes nothing. A
		// non-empty one needs at least 11 characters, because the last read is substring(10, 11);
		// indices 0 and 7 are not read. Example: "01010010011" gives Fl 1, YkUi 0, Sw 1, Fb 0, Goo
		// 0, Twi 1, IsGuestPayString 0, IsGuestNt 1, IsGameNt 1.
		if (!TextUtils.isEmpty(status)) {
			if ("1".equals(status.substring(1, 2))) {
				MCHConstant.getInstance().setFl("1");
			} else {
				MCHConstant.getInstance().setFl("0");
			}
			if ("1".equals(status.substring(3, 4))) {
				MCHConstant.getInstance().setSw("1");
			} else {
				MCHConstant.getInstance().setSw("0");
			}
			if ("1".equals(status.substring(6, 7))) {
				MCHConstant.getInstance().setTwi("1");
			} else {
				MCHConstant.getInstance().setTwi("0");
			}
			if ("1".equals(status.substring(5, 6))) {
				MCHConstant.getInstance().setGoo("1");
			} else {
				MCHConstant.getInstance().setGoo("0");
			}
			if ("1".equals(status.substring(4, 5))) {
				MCHConstant.getInstance().setFb("1");
			} else {
				MCHConstant.getInstance().setFb("0");
			}
			if ("1".equals(status.substring(2, 3))) {
				MCHConstant.getInstance().setYkUi("1");
			} else {
				MCHConstant.getInstance().setYkUi("0");
			}
			if ("1".equals(status.substring(8, 9))) {
				// 游客登陆公告是否开启
				MCHConstant.getInstance().setIsGuestPayString("1");
			} else {
				MCHConstant.getInstance().setIsGuestPayString("0");
			}
			if ("1".equals(status.substring(9, 10))) {
				// 游客登陆升级公告是否开启
				MCHConstant.getInstance().setIsGuestNt("1");
			} else {
				MCHConstant.getInstance().setIsGuestNt("0");
			}
			if ("1".equals(status.substring(10, 11))) {
				// 游戏更新公告是否开启
				MCHConstant.getInstance().setIsGameNt("1");
			} else {
				MCHConstant.getInstance().setIsGameNt("0");
			}
		}
	}

	private void phoneVerify(ChannelAndGameinfo userInfo) {
		// Runs for every GET_USER_INFO_SUCCESS but acts only while findpwd is 1. Without a phone
		// number it only toasts and leaves findpwd at 1, so the next user-info result tries again.
		// With a number it requests a type "1" code and clears findpwd.
		if (findpwd == 1) {
			if (TextUtils.isEmpty(userInfo.getPhoneNumber())) {
				ToastUtil.showToast(context, "Your account has no binding mailbox");
			} else {
				VerificationCodeProcess verifyCodeProcess = new VerificationCodeProcess(
						context);
				verifyCodeProcess.setPhone(userInfo.getPhoneNumber());
				verifyCodeProcess.setType("1");
				verifyCodeProcess.post(myHandler);
				findpwd = 0;
			}
		}
	}

	/**
	 * 找回密码流程结束后返回登录界面
	 */
	private void step_succes() {
		// Called for both MODIFY_PASSWORD_SUCCESS and MODIFY_PASSWORD_FAIL, so either outcome
		// closes the recovery dialog and reopens the login dialog.
		if (findPwdDialog != null) {
			findPwdDialog.dismiss();
		}
		showLoginDialog();
	}

	/**
	 * 点击找回密码，显示找回密码dialog
	 */
	private void showFindPwdDialog() {
		// Both back links of this dialog lead to showLoginDialog. Its info callback requests the
		// recovery code, and its find callback submits the new password.
		findPwdDialog = new PlatformFindPwdDialog.Builder()
				.setBackdClick(toLoginClick)
				.setDialogKeyListener(backKeyListener)
				.setFindCallback(mmFindCallback)
				.setMmBackToChooseClick(backToChooseClick)
				.setQuickRegisterClick(showQuickRegisterClick)
				.setMmInfoCallback(InfoCallback)
				.show(context, ((Activity) context).getFragmentManager());
	}

	private Runnable twitterRunnable = new Runnable() {
		@Override
		public void run() {
			// Posted 3 seconds after showPopupWindow, so mPopWindow is already set here. The
			// popup's change-account link removes this runnable before then, which cancels the
			// automatic Twitter login.
			mPopWindow.dismiss();
			TwitterProcess p = new TwitterProcess(context);
			p.post(myHandler);
		}
	};

	private Runnable facebookRunnable = new Runnable() {
		@Override
		public void run() {
			// Same timing and cancellation as twitterRunnable, but for the Facebook request.
			mPopWindow.dismiss();
			FacebookProcess p = new FacebookProcess(context);
			p.post(myHandler);
		}
	};

	private Runnable googleRunnable = new Runnable() {
		@Override
		public void run() {
			mPopWindow.dismiss();
		}
	};

	private Runnable PopupRunnable = new Runnable() {
		@Override
		public void run() {
			// Logs in with the account and pwd that showLoginDialog loaded, 3 seconds after the
			// popup, unless the change-account link removed it first.
			mPopWindow.dismiss();
			startUserLogin(account, pwd);
		}
	};

	private Runnable youkePopupRunnable = new Runnable() {
		@Override
		public void run() {
			// The null check is needed because this runnable is also posted without any popup,
			// from initFinish, toYoukeLoginClick and mmGoClick.
			if (mPopWindow != null) {
				mPopWindow.dismiss();
			}
			youkeProcess();
		}
	};

	private final static int PERMISSION_REQUESTCODE = 1;

	public void loginChoice() {
		// The loading dialog cannot be cancelled. The PUBLIC_SWITCH_SUCCESS case of myHandler
		// applies the switches, runs initFinish and closes it.
		initTip = new MCTipDialog.Builder().setMessage("Loading...")
				.setCancelable(false)
				.show(context, ((Activity) context).getFragmentManager());
		PublicSwitchProcess process = new PublicSwitchProcess(context);
		process.post(myHandler);
	}

	public void twitterChoice(Handler handler) {
		// Replaces the external handler before the request, so later noticeResult calls go to the
		// new one.
		this.handler = handler;
		TwitterProcess p = new TwitterProcess(context);
		p.post(myHandler);
	}

	/**
	 * 初始化登录之后，状态判断
	 */
	private void initFinish() {
		String way = PreSharedManager.getString("loginway",
				context);
		// A saved way of "logout" always shows the main choice dialog. Otherwise the last
		// LOGIN_CODE picks the path. "youke" and any other or empty code start a visitor login
		// after 1 second, and "putong" opens the account dialog, which may log in automatically.
		// "sanfang" replays Twitter or Facebook through the popup after 3 seconds; with any other
		// saved way it shows nothing.
		if ("logout".equals(way)) {
			showMainLogin();
		}else {
			String codeString = PreSharedManager.getString(LoginModel.LOGIN_CODE,
					context);
			switch (codeString) {
			case "youke":
				myHandler.postDelayed(youkePopupRunnable, 1000);
				break;
			case "putong":
				showLoginDialog();
				break;
			case "sanfang":
				if (!TextUtils.isEmpty(way)
						&& way.equals("twitter")) {
					showPopupWindow();
					myHandler.postDelayed(twitterRunnable, 3000);
				} else if (!TextUtils.isEmpty(way)
						&& "facebook".equals(way)) {
					showPopupWindow();
					myHandler.postDelayed(facebookRunnable, 3000);
				}
				break;
			default:
				myHandler.postDelayed(youkePopupRunnable, 1000);
				break;
			}
		}
	}

	public void showGonggao() {
		/* 游客升级公告是否出现逻辑 */
		String is_FirString = PreSharedManager.getString("youke",context);
		// The upgrade notice needs the IsGuestNt switch, a last login of "youke" and the "youke"
		// counter at "2", all together. YOUKE_LOGIN_SUCCESS moves that counter to 1, 2, then 3
		// over consecutive visitor logins, and it stays at 3. The notice can therefore appear only
		// after the second one.
		if ("1".equals(MCHConstant.getInstance().getIsGuestNt())&& PreSharedManager.getString(LoginModel.LOGIN_CODE,context).equals("youke") && "2".equals(is_FirString)) {
			// 调取游客登陆升级公告
			showGuestDialog();
		}
		/* 进入游戏更新公告是否展示逻辑 */
		if ("1".equals(MCHConstant.getInstance().getIsGameNt())) {
			// 调取游戏更新公告
			showGameDialog();
		}
	}

	public void showGuestDialog() {
		new PlatformGuestGonggaoDialog.Builder()
				.setDialogKeyListener(backKeyListener)
				.setMmFacebookClick(toFacebookClick)
				.setMmGoogleClick(toGoogleClick)
				.setMmTwitterClick(toTwitterClick)
				.setMmAccountClick(toLoginClick)
				.show(context, ((Activity) context).getFragmentManager());
	}

	public void showGameDialog() {
		// The notice URL is read from GameGonggaoProcess without posting it, and is then handed to
		// the dialog.
		GameGonggaoProcess gameGonggaoProcess = new GameGonggaoProcess();
		String gUrl = gameGonggaoProcess.getUrl();
		/* 显示游戏更新公告 */
		new PlatformGongGaoDialog.Builder()
				.setDialogKeyListener(backKeyListener).show(context, gUrl,
						((Activity) context).getFragmentManager());
	}

	public void showGuestPerInfoDialog() {
		// The upgrade button opens showInfologin, which offers the social logins and quick
		// registration.
		platformGuestPersonInfoDialog = new PlatformGuestPersonInfoDialog.Builder()
				.setDialogKeyListener(backKeyListener)
				.setMmUpgradeClick(showInfoLoginClickListener)
				.show(context, ((Activity) context).getFragmentManager());
	}

	public void showMainLogin() {
		// The guest button goes through toYoukeLoginClick, so the visitor login starts 1 second
		// after the click.
		platformMainDialog = new PlatformMainDialog.Builder()
				.setDialogKeyListener(backKeyListener)
				.setMmFacebookClick(toFacebookClick)
				.setMmGoogleClick(toGoogleClick)
				.setMmTwitterClick(toTwitterClick)
				.setmmAccountLoginClick(toLoginClick)
				.setmmGuestLoginClick(toYoukeLoginClick)
				.show(context, ((Activity) context).getFragmentManager());
	}

	View.OnClickListener showInfoLoginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			showInfologin();
		}
	};

	public void showInfologin() {
		// In this dialog the account button opens quick registration and the back button starts a
		// visitor login through backClick.
		infoLoginDialog = new PlatformInfoLoginDialog.Builder()
				.setDialogKeyListener(backKeyListener)
				.setMmAccountClick(showQuickRegisterClick)
				.setMmFacebookClick(toFacebookClick)
				.setMmTwitterClick(toTwitterClick)
				.setMmGoogleClick(toGoogleClick).setMmBackClick(backClick)
                .show(context, ((Activity) context).getFragmentManager());
	}

	/**
	 * 登录成功后关闭各对话框，并按是否首次登录处理登录结果
	 */

	public void showGonggao(final UserLogin loginSuccess) {
		// Every account dialog that may still be open is closed before the result is handled.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		if (quickRegisterDialog != null) {
			quickRegisterDialog.dismiss();
		}
		if (registerDialog != null) {
			registerDialog.dismiss();
		}
		if (chooseDialog != null) {
			chooseDialog.dismiss();
		}
		if (youkeRegisterDialog != null) {
			youkeRegisterDialog.dismiss();
		}

		// An empty account in the result takes the visitor branch unless "logintip" is "no". In
		// that branch the system password goes to PersonalCenterModel. On status "0" the
		// credentials are saved here, and handlerLoginResult saves them again.
		if (loginSuccess.getAccount().isEmpty()
				&& !PreSharedManager.getString("logintip", context).equals("no")) {
			// 游客账号登录
			PersonalCenterModel.getInstance().channelAndGame.setSyspwd(loginSuccess.getPassword());
			if ("0".equals(loginSuccess.getLoginStatus())) {
				saveUserInfoToPre(loginSuccess.getUserName(),
						loginSuccess.getPassword(),
						loginSuccess.getAccountUserId());
			}
			
			// ISFIRST is "1" right after any YOUKE_LOGIN_SUCCESS. The first pass here turns it
			// into "2" and reports without a prompt, while later passes also show the prompt
			// recommending registration.
			if (PreSharedManager.getString(LoginModel.ISFIRST, context)
					.equals("1")) {
				if (youkeRegisterDialog != null) {
					youkeRegisterDialog.dismiss();
				}
				PreSharedManager.setString(LoginModel.ISFIRST, "2", context);
				handlerLoginResult(loginSuccess);
			} else {
				String contents = "You are still a tourist account, it is recommended that you register as an official account to ensure the security of the account.";
				loginYoukeDialog = new PlatformLoginYoukeDialog.Builder()
						.setMmGoClick(mmNeedGoClick)
						.setMmRegisterClick(youkeRegister)
						.setMmDialogKeyListener(backKeyListener)
						.show(context, contents,
								((Activity) context).getFragmentManager());
				handlerLoginResult(loginSuccess);

			}
		}else {
			// After a registration (PTISFIRST "1") or a visitor login (ISFIRST "1"), both flags
			// become "2" and the result is reported at once, without the notice request.
			// Otherwise, 1 second later, the notice request is posted and the result is reported
			// in the same runnable on myHandler's thread.
			if (PreSharedManager.getString(PTISFIRST, context).equals("1")
					|| PreSharedManager.getString(ISFIRST, context).equals("1")) {
				PreSharedManager.setString(PTISFIRST, "2", context);
				PreSharedManager.setString(ISFIRST, "2", context);
				handlerLoginResult(loginSuccess);
			}else {
				myHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						GameGonggaoProcess gameGonggaoProcess = new GameGonggaoProcess();
						gameGonggaoProcess.post(myHandler);
						handlerLoginResult(loginSuccess);
					}
				}, 1000);
			}
		}
	}

	public void showChooseDialog() {
		Intent intent = new Intent(context, MCPersonalLoginActivity.class);
		// Starts an Activity instead of a dialog. FLAG_ACTIVITY_NEW_TASK lets this work from a
		// non-Activity Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void showLoginDialog() {

		// Without game info in MCHConstant, only an error toast appears.
		if (MCHConstant.getInstance().haveReadGameInfo()) {
			account = PreSharedManager.getString("account", context);
			pwd = PreSharedManager.getString("password", context);
			String isSavePwd = PreSharedManager.getString(
					"savepwd", context);
			// pwd is kept only when "savepwd" is "1". When the last login was "youke", both fields
			// are blanked so visitor credentials are never prefilled.
			if (!"1".equals(isSavePwd)) {
				pwd = "";
			}
			if (PreSharedManager.getString(LoginModel.LOGIN_CODE, context).equals("youke")) {
				account = "";
				pwd = "";
			}
			// Resets the flags. A registration started after this only toasts unless a register
			// dialog sets isQuickLogin again, and saving defaults to keeping the password.
			isQuickLogin = false;
			isSavePassword = true;
			// With no stored password the dialog is shown; with one, the popup appears and
			// PopupRunnable logs in after 3 seconds. Example: "savepwd" "1", LOGIN_CODE "putong"
			// and a saved password give the automatic path. The same state with "savepwd" "0"
			// gives the dialog with an empty password.
			if (pwd == null || "".equals(pwd)) {
				loginDialog = new PlatformLoginDialog.Builder()
						.setAccount(account).setPassword(pwd)
						.setLoginCallback(mLoginCallback)
						.setForgmentPwdClick(forgmentClick)
						.setQuickRegisterClick(showQuickRegisterClick)
						.setDialogKeyListener(backKeyListener)
						.setMmBackChoose(mmGoClick)
						.show(context, ((Activity) context).getFragmentManager());
			} else {
				showPopupWindow();
				myHandler.postDelayed(PopupRunnable, 3000);
			}

		} else {
			Toast.makeText(context, "Initialization Error", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private PopupWindow mPopWindow;

	private void showPopupWindow() {
		View contentView = LayoutInflater.from(context).inflate(
				MCHInflaterUtils.getLayout(context, "dialog_popup"), null);
		TextView name = (TextView) contentView.findViewById(MCHInflaterUtils
				.getControl(context, "mch_login_uid"));
		String reAccount = PreSharedManager.getString("account",
				context).trim();
		String nickname = PreSharedManager.getString(
				"loginnickname", context).trim();
		String logincode = PreSharedManager.getString(
				LoginModel.LOGIN_CODE, context).trim();

		// Shows the saved "account", falling back to "ykaccount"; for a "sanfang" login the saved
		// nickname replaces either.
		if (!TextUtils.isEmpty(reAccount)) {
			name.setText(reAccount);
		} else {
			name.setText(PreSharedManager.getString("ykaccount",
					context).trim());
		}
		if (!TextUtils.isEmpty(logincode)
				&& logincode.equals("sanfang")) {
			name.setText(nickname);
		}

		// 创建PopupWindow实例,宽度占满,高度自适应
		mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The popup is created focusable, and outside touches do not dismiss it, so only the
		// runnables or the change-account link close it.
		mPopWindow.setOutsideTouchable(false);
		mPopWindow.setContentView(contentView);
		TextView tv1 = (TextView) contentView.findViewById(MCHInflaterUtils
				.getControl(context, "mch_xuanfu_tv"));
		// The change-account link removes every pending auto-login runnable before it fires,
		// clears the saved password and LOGIN_CODE, and opens showInfologin. The empty LOGIN_CODE
		// later sends initFinish into its default visitor-login branch.
		tv1.setOnClickListener(new View.OnClickListener() {// 改变账号

					@Override
					public void onClick(View v) {
						if (mPopWindow != null) {
							mPopWindow.dismiss();
						}
						if (PopupRunnable != null) {
							myHandler.removeCallbacks(PopupRunnable);
						}
						if (youkePopupRunnable != null) {
							myHandler.removeCallbacks(youkePopupRunnable);
						}
						myHandler.removeCallbacks(twitterRunnable);
						myHandler.removeCallbacks(facebookRunnable);
						PreSharedManager.setString("password", "", context);
						PreSharedManager.setString(LoginModel.LOGIN_CODE,
								"", context);
						pwd = "";
						showInfologin();
					}
				});
		View rootview = LayoutInflater.from(context).inflate(
				MCHInflaterUtils.getLayout(context, "transback"), null);
		// 显示PopupWindow
		mPopWindow.showAsDropDown(rootview, 0, 70);

	}

	View.OnClickListener showRegisterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Setting isQuickLogin means a successful registration from this dialog logs in
			// immediately.
			isQuickLogin = true;

			registerDialog = new PlatformRegisterDialog.Builder()
					.setBackdClick(toLoginClick)
					.setDialogKeyListener(backKeyListener)
					.setRegisterCallback(registerCallback)
					.setMmBackToChooseClick(backToChooseClick)
					.setQuickRegisterClick(showQuickRegisterClick)
					.setMmXieyiClick(mXieyiClick)
					.show(context, ((Activity) context).getFragmentManager());

		}

	};
	View.OnClickListener backToChooseClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showLoginDialog();
		}
	};

	public View.OnClickListener getFaceClick() {
		return toFacebookClick;
	}

	public View.OnClickListener getTwitter() {
		return toTwitterClick;
	}

	public View.OnClickListener getGoogle() {
		return toGoogleClick;
	}

	View.OnClickListener toFacebookClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A saved way of "facebook" replays the login through the popup after 3 seconds.
			// Otherwise an empty "logintokenfb" opens HfiveWebActivity with an empty "html" extra.
			// A stored token posts FacebookProcess directly and closes the info login dialog.
			String way = PreSharedManager.getString("loginway",
					context);
			if (!TextUtils.isEmpty(way)
					&& way.equals("facebook")) {
				showPopupWindow();
				myHandler.postDelayed(facebookRunnable, 3000);
			} else {
				String token = PreSharedManager.getString(
						"logintokenfb", context);
				if (TextUtils.isEmpty(token)) {
					Intent it = new Intent(context,
							HfiveWebActivity.class);
					it.putExtra("html", "");
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				} else {
					FacebookProcess p = new FacebookProcess(context);
					p.post(myHandler);
					if (infoLoginDialog != null) {
						infoLoginDialog.dismiss();
					}
				}
			}
		}
	};

	View.OnClickListener toTwitterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same flow as the Facebook click, with the "twitter" way, the "logintoken" key and
			// TwitterWebActivity. SANFANG_TIME clears "logintoken", so the click after that case
			// opens the web activity.
			String way = PreSharedManager.getString("loginway",
					context);
			if (!TextUtils.isEmpty(way)
					&& way.equals("twitter")) {
				showPopupWindow();
				myHandler.postDelayed(twitterRunnable, 3000);
			} else {
				String token = PreSharedManager.getString(
						"logintoken", context);
				if (TextUtils.isEmpty(token)) {
					Intent it = new Intent(context,
							TwitterWebActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				} else {
					TwitterProcess p = new TwitterProcess(context);
					p.post(myHandler);
					if (infoLoginDialog != null) {
						infoLoginDialog.dismiss();
					}
				}
			}

		}
	};

	View.OnClickListener toGoogleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike Facebook and Twitter, this has no saved-way or token check; it always starts
			// GoogleLoginActivity.
			Intent intent = new Intent(context, GoogleLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	};

	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Back from the info login dialog starts the same empty-password visitor request as
			// youkeProcess.
			VisitorLoginProcess visitorLoginProcess = new VisitorLoginProcess(
					context);
			visitorLoginProcess.setPassword("");
			visitorLoginProcess.post(myHandler);
		}
	};

	View.OnClickListener toLoginClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showLoginDialog();
		}
	};

	View.OnClickListener toYoukeLoginClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Delayed by 1 second through youkePopupRunnable, the same path initFinish uses.
			myHandler.postDelayed(youkePopupRunnable, 1000);
		}
	};

	PlatformRegisterCallback registerCallback = new PlatformRegisterCallback() {

		@Override
		public void platformRegister(String userName, String password,
				String msg, String res, String inviter, String name,
				String idcard) {
			// 进行账号注册
			if (checkRegister(userName, password, msg)) {
				startPhoneUserRegist(userName, password, msg, res, inviter,
						name, idcard);
			}
		}

		@Override
		public void getPhoneValidateMessage(View btnGetMessage,
				String userName, RefreshVerifyCode rvc) {
			// 判断注册信息符合要求之后开始搞请求
			if (checkRegister_getPhoneValidateMessage(userName)) {
				VerificationCodeProcess verifyCodeProcess = new VerificationCodeProcess(
						context);
				verifyCodeProcess.setPhone(userName);
				verifyCodeProcess.post(myHandler);
			}

		}
	};

	public View.OnClickListener getShowQuickRegisterClick() {
		return showQuickRegisterClick;
	}

	View.OnClickListener showQuickRegisterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both flags become true, so a successful registration through youkeCallback logs in
			// at once and keeps the password.
			isQuickLogin = true;
			isSavePassword = true;
			quickRegisterDialog = new PlatformQuickRegisterDialog.Builder()
					.setAccount("").setPassword("")
					.setBackdClick(backToChooseClick)
					.setMmBackToChooseClick(toLoginClick)
					.setMmRegisterClick(showRegisterClick)
					.setDialogKeyListener(backKeyListener)
					.setQuickRegisterCallback(youkeCallback)
					.setMmXieyiClick(mXieyiClick)
					.show(context, ((Activity) context).getFragmentManager());

		}
	};

	View.OnClickListener mXieyiClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent toXieyi = new Intent(context, HfiveWebActivity.class);
			toXieyi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The agreement page content comes from MCHConstant's registration protocol and is
			// passed as the "html" extra.
			toXieyi.putExtra("html",
					MCHConstant.getInstance().getReg_protocol());
			context.startActivity(toXieyi);
		}
	};

	View.OnClickListener showYoukeLoginClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			youkeProcess();
			// Marks that the next visitor-login success should show the registration prompt.
			youke = 1;
		}
	};

	View.OnClickListener youkeRegister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Back in this dialog closes only this dialog, through dismissClick.
			youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder()
					.setBackdClick(dismissClick)
					.setDialogKeyListener(backKeyListener)
					.setQuickRegisterCallback(youkeCallback)
					.setMmXieyiClick(mXieyiClick)
					.show(context, ((Activity) context).getFragmentManager());
		}
	};

	View.OnClickListener dismissClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}
		}
	};

	View.OnClickListener quickregisterToLoginClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showLoginDialog();
		}
	};

	View.OnClickListener mAccoutListClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	PlatformInfoCallback InfoCallback = new PlatformInfoCallback() {

		@Override
		public void platformInfo(String userName) {
			// findpwd is set before the request so that phoneVerify also acts on the next
			// user-info result; the code type sent is findpwd as a string, i.e. "1".
			findpwd = 1;
			VerificationCodeProcess verifyCodeProcess = new VerificationCodeProcess(
					context);
			verifyCodeProcess.setPhone(userName);
			verifyCodeProcess.setType(findpwd + "");
			verifyCodeProcess.post(myHandler);
		}
	};

	PlatformFindPwdCallback mmFindCallback = new PlatformFindPwdCallback() {
		@Override
		public void platformFindPwd(String userName, String msg, String pwd) {
			// 进行找回密码
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(msg)
					&& !TextUtils.isEmpty(pwd)) {
				ForgmentPasswordProcess mProcess = new ForgmentPasswordProcess(
						context);// 完成找回密码的Process
				mProcess.setPhone(userName);
				mProcess.setNewPassword(pwd);
				mProcess.setVcode(msg);
				mProcess.setId(PersonalCenterModel.getInstance().channelAndGame.getId());
				mProcess.post(myHandler);
			}
		}

		@Override
		public void getPhoneValidateMessage(View btnGetMessage, String userName) {

		}
	};

	PlatformRegisterCallback quickregisterCallback = new PlatformRegisterCallback() {

		@Override
		public void platformRegister(String userName, String password,
				String message, String res, String inviter, String name,
				String idcard) {

			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
				startUserRegist(userName, password, inviter, name, idcard);
			} else {
				ToastUtil.showToast(context, "Please enter your account and password");
			}
		}

		@Override
		public void getPhoneValidateMessage(View btnGetMessage,
				String userName, RefreshVerifyCode rvc) {

		}
	};

	View.OnClickListener mmNeedGoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}
		}
	};

	/**
	 * 在选择页面点击返回键，触发游客直接登录
	 */
	View.OnClickListener mmGoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Back from the login dialog with a known sysid: when code is 1 and no logout flag is
			// set, a visitor login starts after 1 second and the dialog stays open. In every other
			// case the login dialog is only closed.
			if (!TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getSysid())) {
				if (code == 1 && MCHConstant.getInstance().getLogout() == false){
					myHandler.postDelayed(youkePopupRunnable, 1000);
				}else if (loginDialog != null){
					loginDialog.dismiss();
				}
			}else {
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
			}

		}
	};

	View.OnClickListener mGoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getSysid())) {
				myHandler.postDelayed(youkePopupRunnable, 300);
			} else {
				ToastUtil.showToast(context, "Network Error,Please try again later");
			}
		}
	};

	View.OnClickListener forgmentClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The login dialog is closed before the recovery dialog is shown.
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			showFindPwdDialog();
		}
	};

	PlatformLoginCallback mLoginCallback = new PlatformLoginCallback() {

		@Override
		public void platformLogin(String userName, String password,
				boolean isSavePwd) {
			// Runs only after checkLogin passes. The checkbox value is stored for
			// saveUserInfoToPre, and LOGIN_CODE becomes "putong" before the request, so
			// LOGIN_SUCCESS adds this account to the recent list.
			if (checkLogin(userName, password)) {
				// 登录
				isSavePassword = isSavePwd;
				PreSharedManager.setString(LoginModel.LOGIN_CODE,
						"putong", context);
				startUserLogin(userName, password);
			}
		}
	};

	private void init() {
		ObjectInputStream in = null;
		try {
			// A missing file (as on first run) or unreadable content throws and is printed. mList
			// then stays the empty list from its initializer, and MCHConstant is not updated.
			InputStream is = context.openFileInput("account.obj");
			in = new ObjectInputStream(is);
			mList = (ArrayList<String>) in.readObject();
			MCHConstant.getInstance().setListAccount(mList);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void save(String input) {
		// Moves the name to the end and drops the oldest entry beyond five. Example: [a,b,c,d,e]
		// with "b" becomes [a,c,d,e,b]; then "f" gives [a,c,d,e,b,f], and removing index 0 leaves
		// [c,d,e,b,f].
		mList.remove(input);
		mList.add(input);
		if (mList.size() > 5) {
			mList.remove(0);
		}
		ObjectOutputStream out = null;
		// The whole list is rewritten each time. A write failure is ignored, while the in-memory
		// change stays.
		try {
			FileOutputStream os = context.openFileOutput("account.obj",
					Context.MODE_PRIVATE);
			out = new ObjectOutputStream(os);
			out.writeObject(mList);
		} catch (Exception e) {

		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {
		@Override
		public void platformRegister(String userName, String password,
				String sysid, String syspwd, String name, String idcard) {
			// Both fields are required; otherwise a toast appears. sysid and syspwd come from the
			// dialog and are passed through unchanged.
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
				startYoukeRegist(userName, password, sysid, syspwd, name,
						idcard);
			} else {
				ToastUtil.showToast(context, "Please enter your account and password");
			}
		}

	};

	DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Reacts only to the key-down of BACK, so one press reports once. Returning false
			// leaves the event to the dialog's own handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				exitThisActivity();
			}
			return false;
		}
	};

	private void youkeProcess() {
		VisitorLoginProcess visitorLoginProcess = new VisitorLoginProcess(
				context);
		// An empty password is sent for every visitor login started from this class.
		visitorLoginProcess.setPassword("");
		visitorLoginProcess.post(myHandler);
	}

	/**
	 * 当点击键盘确定键或者点击返回键时，将消息结果反馈给外层
	 */
	private void exitThisActivity() {
		// Without an observer nothing is reported. Error code 0 with an empty account differs from
		// the 1 and -1 used for success and failure.
		if (mUserObsv == null) {
			return;
		}
		GPUserResult gpUserResult = new GPUserResult();
		gpUserResult.setmErrCode(0);
		gpUserResult.setAccountNo("");
		mUserObsv.onFinish(gpUserResult);
	}

	protected boolean checkRegister_getPhoneValidateMessage(String userName) {
		// Only checks that the email is non-empty before a code request.
		if (TextUtils.isEmpty(userName)) {
			ToastUtil.showToast(context, "Please enter your email");
			return false;
		}
		return true;
	}

	/**
	 * 验证用户名和验证码
	 */
	public Boolean checkYzmLogin(String str_account, String yzm) {

		// Toasts the first empty field and returns false; true only when both are filled.
		if (TextUtils.isEmpty(str_account)) {
			ToastUtil.showToast(context, "Please enter your account");
		} else {
			if (TextUtils.isEmpty(yzm)) {
				ToastUtil.showToast(context, "please enter verification code");
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * 验证用户名和密码
	 */
	public Boolean checkLogin(String str_account, String str_password) {

		// Same order as checkYzmLogin: the account is checked first and only the first empty field
		// is toasted.
		if (TextUtils.isEmpty(str_account)) {
			ToastUtil.showToast(context, "Please enter your account");
		} else {
			if (TextUtils.isEmpty(str_password)) {
				ToastUtil.showToast(context, "Please enter your password");
			} else {
				return true;
			}
		}

		return false;
	}

	/**
	 * 验证用户名密码是否合格
	 */
	public Boolean checkRegister(String str_account, String str_password,
			String str_message) {
		if (TextUtils.isEmpty(str_account)) {
			ToastUtil.showToast(context, "Please enter your account");
		} else {
			if (TextUtils.isEmpty(str_password)) {
				ToastUtil.showToast(context, "Please enter your password");
			} else {
				if (TextUtils.isEmpty(str_message)) {
					ToastUtil.showToast(context, "please enter verification code");
				} else {
					// The password must be 6 to 15 ASCII letters or digits: "abc123" passes,
					// "abc12" is too short and "abc_123" fails on the underscore. Checks run in
					// the order account, password, code, then format, and only the first failure
					// is toasted.
					String reg_pwd = "^[a-zA-Z0-9]{6,15}$";
					Pattern pattern_pwd = Pattern.compile(reg_pwd);
					Matcher matcher_pwd = pattern_pwd.matcher(str_password);
					boolean b_pwd = matcher_pwd.matches();
					if (b_pwd) {
						return true;
					} else {
						// 弹出toast密码格式错误
						ToastUtil.showToast(context, "Incorrect password format");
					}
				}
			}
		}

		return false;
	}

	/**
	 * 快速注册过程
	 */
	private void startUserRegist(String string_name, String string_password,
			String inviter, String name, String idcard) {
		RegisterProcess registerProcess = new RegisterProcess(context);
		registerProcess.setAccount(string_name);
		registerProcess.setPassword(string_password);
		registerProcess.setInviter(inviter);
		registerProcess.post(myHandler);

	}

	/**
	 * 游客注册
	 */
	private void startYoukeRegist(String string_name, String string_password,
			String sysid, String syspwd, String name, String idcard) {
		// isQuickLogin makes registerSuccess log into the new account. The system password is
		// cleared only after the request has been posted with it.
		isQuickLogin = true;
		RegisterProcess youregisterProcess = new RegisterProcess(context);
		youregisterProcess.setAccount(string_name);
		youregisterProcess.setPassword(string_password);
		youregisterProcess.setSysid(sysid);
		youregisterProcess.setSyspwd(syspwd);
		youregisterProcess.setInviter("");
		youregisterProcess.post(myHandler);
		PersonalCenterModel.getInstance().channelAndGame.setSyspwd("");
	}

	/**
	 * 账号注册过程
	 */
	private void startPhoneUserRegist(String string_name,
			String string_password, String string_message, String res,
			String string_inviter, String name, String idcard) {
		// Leaves isQuickLogin as it is, so what follows success depends on the last dialog that
		// set it.
		RegisterPhoneProcess registerProcess = new RegisterPhoneProcess(context);
		registerProcess.setAccount(string_name);
		registerProcess.setPassword(string_password);
		registerProcess.setCode(string_message);
		registerProcess.setInviter(string_inviter);
		registerProcess.setRealname(name);
		registerProcess.setCreditno(idcard);
		registerProcess.post(myHandler);
	}

	private void getPhoneCodeSuccess(VerifyCode verifyCode) {
		MCLog.e(TAG, "#getPhoneCodeSuccess  verifyCode= "
				+ verifyCode.toString());
		// Starts the timer from TimeFactory.creator(1); registerSuccess calls calcel through the
		// same creator when it does not log in.
		ToastUtil.showToast(context, "A verification code has been sent to the binding email");
		TimeFactory.creator(1).Start();

	}

	/**
	 * 账号注册成功之后，直接进入游戏
	 */
	private void registerSuccess(UserRegister registerSuccess) {
		MCLog.e(TAG, "fun#registerSuccess result= "
				+ registerSuccess.getStatus());
		// The Adjust register event is tracked for every result passed here, whatever its status.
		registerEvent();
		if (registerSuccess.getStatus().equals("0")) {
			// 注册成功
			if (!TextUtils.isEmpty(registerSuccess.getUserName())
					&& !TextUtils.isEmpty(registerSuccess.getPassword())) {
				saveUserInfoToPre(registerSuccess.getUserName(),
						registerSuccess.getPassword(), "");
				// With isQuickLogin the saved credentials are used for an immediate login;
				// otherwise the timer is stopped and only a toast appears.
				if (isQuickLogin) {
					startUserLogin(registerSuccess.getUserName(),
							registerSuccess.getPassword());
				} else {
					TimeFactory.creator(1).calcel();
					ToastUtil.showToast(context, "Registration success");
				}
			} else {
				ToastUtil.showToast(context, "Registration failed");
			}
		} else {
			// For a non-"0" status the server text is shown. The literal "null" becomes
			// "Registration failed", and an empty text shows nothing.
			String res = registerSuccess.getRegisterResult();
			if (!TextUtils.isEmpty(res)) {
				if ("null".equals(res)) {
					ToastUtil.showToast(context, "Registration failed");
				} else {
					ToastUtil.showToast(context, registerSuccess.getRegisterResult());
				}
			}

		}
	}

	/**
	 * 开始登录请求
	 */
	private void startUserLogin(String string_name, String string_password) {

		// Both values must be non-empty. Otherwise the login dialog is reopened with a "Network
		// Error" toast instead of sending a request.
		if (!string_name.isEmpty() && !string_password.isEmpty()) {
			infoTip = new MCTipDialog.Builder().setMessage("loading")
					.setCancelable(false)
					.show(context, ((Activity) context).getFragmentManager());
			LoginProcess loginprocess = new LoginProcess(context);
			loginprocess.setAccount(string_name);
			loginprocess.setPassword(string_password);
			loginprocess.post(myHandler);
		} else {
			showLoginDialog();
			ToastUtil.showToast(context, "Network Error");
		}

	}

	/**
	 * 开始验证码登录请求
	 */
	public void startUserYzmLogin(String string_name, String yzm,
			String inviter_code) {

	}

	/**
	 * 处理登陆结果
	 */
	protected void handlerLoginResult(UserLogin loginSuccess) {

		GPUserResult userResult = new GPUserResult();
		MCLog.e(TAG, "status = " + loginSuccess.getLoginStatus() + " msg = "
				+ loginSuccess.getLoginMsg());
		// Only status "0" counts as success; every other status reports -1 and toasts the server
		// message when there is one.
		if ("0".equals(loginSuccess.getLoginStatus())) {

			saveUserInfoToPre(loginSuccess.getUserName(),
					loginSuccess.getPassword(),
					loginSuccess.getAccountUserId());

			// 登录成功
			userResult.setmErrCode(1);

			// A non-empty sub-account id wins, and its sub token is paired with it; otherwise the
			// main user id and token are reported.
			if ((loginSuccess.getAccountSubUserId() != null) && !"".equals(loginSuccess.getAccountSubUserId())) {
				userResult.setAccountNo(loginSuccess.getAccountSubUserId());
				userResult.setToken(loginSuccess.getSubToken());
			} else {
				userResult.setAccountNo(loginSuccess.getAccountUserId());
				userResult.setToken(loginSuccess.getToken());
			}

			// GET_USER_INFO_SUCCESS copies the returned profile and, during password recovery,
			// sends the code.
			UserInfoProcess process = new UserInfoProcess(context);
			process.setType("0");
			process.post(myHandler);

			ToastUtil.showToast(context, "Welcome!");
			// The observer is told before the dialogs close, so it runs while they are still on
			// screen.
			if (mUserObsv != null) {
				mUserObsv.onFinish(userResult);
			}
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			if (quickRegisterDialog != null) {
				quickRegisterDialog.dismiss();
			}
			if (registerDialog != null) {
				registerDialog.dismiss();
			}
			if (chooseDialog != null) {
				chooseDialog.dismiss();
			}
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}
			if (infoLoginDialog != null) {
				infoLoginDialog.dismiss();
			}
			// Started without FLAG_ACTIVITY_NEW_TASK, which works because context is an Activity
			// here.
			context.startActivity(new Intent(context, GoogleLoginActivity.class));

		} else {
			userResult.setmErrCode(-1);
			userResult.setAccountNo("");
			if (!TextUtils.isEmpty(loginSuccess.getLoginMsg())) {
				ToastUtil.showToast(context, "Error:" + loginSuccess.getLoginMsg());
			}
			if (mUserObsv != null) {
				mUserObsv.onFinish(userResult);
			}

		}
	}

	/**
	 * 处理游客登陆返回结果
	 */
	protected void handlerYoukeLoginResult(UserLogin loginSuccess) {
		// Differs from handlerLoginResult in three ways: it saves the system id as the account
		// name, it also closes loginYoukeDialog, and it does not start GoogleLoginActivity.
		GPUserResult userResult = new GPUserResult();
		MCLog.e(TAG, "status = " + loginSuccess.getLoginStatus() + " msg = "
				+ loginSuccess.getLoginMsg());
		if ("0".equals(loginSuccess.getLoginStatus())) {

			saveUserInfoToPre(loginSuccess.getSys_id(),
					loginSuccess.getPassword(), loginSuccess.getAccountUserId());
			// 登录成功
			userResult.setmErrCode(1);
			if ((loginSuccess.getAccountSubUserId() != null) && !"".equals(loginSuccess.getAccountSubUserId())) {
				userResult.setAccountNo(loginSuccess.getAccountSubUserId());
				userResult.setToken(loginSuccess.getSubToken());
			} else {
				userResult.setAccountNo(loginSuccess.getAccountUserId());
				userResult.setToken(loginSuccess.getToken());
			}

			UserInfoProcess process = new UserInfoProcess(context);
			process.setType("0");
			process.post(myHandler);

			ToastUtil.showToast(context, "Welcome!");
			if (mUserObsv != null) {
				mUserObsv.onFinish(userResult);
			}
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			if (quickRegisterDialog != null) {
				quickRegisterDialog.dismiss();
			}
			if (registerDialog != null) {
				registerDialog.dismiss();
			}
			if (loginYoukeDialog != null) {
				loginYoukeDialog.dismiss();
			}
			if (chooseDialog != null) {
				chooseDialog.dismiss();
			}
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}
			if (infoLoginDialog != null) {
				infoLoginDialog.dismiss();
			}
		} else {
			userResult.setmErrCode(-1);
			userResult.setAccountNo("");
			if (!TextUtils.isEmpty(loginSuccess.getLoginMsg())) {
				ToastUtil.showToast(context, "Error:" + loginSuccess.getLoginMsg());
			}
			if (mUserObsv != null) {
				mUserObsv.onFinish(userResult);
			}
		}
	}

	/**
	 * 登陆过程中信息存储
	 */
	private void saveUserInfoToPre(String string_name, String string_password,
			String userId) {
		// 将用户登录信息存储到sp中
		PersonalCenterModel.getInstance().channelAndGame.setSysid(string_name);
		PersonalCenterModel.getInstance().channelAndGame.setPassword(string_password);
		PersonalCenterModel.getInstance().channelAndGame.setUserId(userId);

		PreSharedManager.setString("account", string_name,
				context);
		PreSharedManager.setString("password", string_password,
				context);
		if (isSavePassword) {
			PreSharedManager.setString("savepwd", "1",
					context);
		} else {
			PreSharedManager.setString("savepwd", "0",
					context);
		}
	}

	private void saveYoukeInfoToPre(String string_name, String string_password,
			String userId) {
		// 将游客登陆信息存储到个人中心数据中
		PersonalCenterModel.getInstance().channelAndGame.setAccount(string_name);
		PersonalCenterModel.getInstance().channelAndGame.setPassword(string_password);
		PersonalCenterModel.getInstance().channelAndGame.setUserId(userId);
	}

	/**
	 * 获取用户信息后的信息存储
	 */
	private void saveUserInfoToPre2(ChannelAndGameinfo info) {
		// 将用户信息存储到个人中心数据中，账号存储到sp中
		PersonalCenterModel.getInstance().channelAndGame.setAccount(info.getAccount());
		PersonalCenterModel.getInstance().channelAndGame.setNikeName(info.getNikeName());
		PersonalCenterModel.getInstance().channelAndGame.setPlatformMoney(
				info.getPlatformMoney());
		PersonalCenterModel.getInstance().channelAndGame.setPhoneNumber(
				info.getPhoneNumber());
		PersonalCenterModel.getInstance().channelAndGame.setGameName(info.getGameName());
		PersonalCenterModel.getInstance().channelAndGame.setFanli(info.getFanli());
		PersonalCenterModel.getInstance().channelAndGame.setCs_email(info.getCs_email());
		PreSharedManager.setString("account",
				info.getAccount(), context);
	}

	/**
	 * 传送结果给外部调用者
	 */
	private void noticeResult(int type, Object obj) {
		// Does nothing unless an external handler was supplied through the three-argument
		// constructor or twitterChoice.
		Message msg = new Message();
		msg.what = type;
		msg.obj = obj;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	private void loginEvent(){
		MCLog.e("adjust", "--->loginEvent");
		// The Adjust token is looked up by resource name at runtime. If "adjust_login" is missing,
		// getIdentifier returns 0 and getString throws Resources.NotFoundException.
		AdjustEvent event = new AdjustEvent(
				context.getResources().getString(context.getResources().getIdentifier("adjust_login","string",context.getPackageName())));
		Adjust.trackEvent(event);
	}
	
	private void registerEvent(){
		MCLog.e("adjust", "--->registerEvent");
		// Same runtime lookup as loginEvent, for the "adjust_register" string resource.
		AdjustEvent event = new AdjustEvent(
				context.getResources().getString(context.getResources().getIdentifier("adjust_register","string",context.getPackageName())));
		Adjust.trackEvent(event);
	}
	/**
	 * 处理登陆请求返回结果
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		// Every Process in this class posts to this handler, so all result handling and dialog
		// changes run on its Looper thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constant.PUBLIC_SWITCH_SUCCESS:
				String status = (String) msg.obj;
				// The switches are applied first, then initFinish picks the login path, and only
				// then does the loading dialog from loginChoice close.
				initPublicSwitch(status);
				initFinish();
				if (initTip != null) {
					initTip.dismiss();
				}
				break;
			case Constant.LOGIN_SUCCESS:
				MCLog.e("adjust", "LOGIN_SUCCESS");
				loginEvent();
				if (infoTip != null) {
					infoTip.dismissAllowingStateLoss();
				}
				UserLogin loginSuccess = (UserLogin) msg.obj;
				// 三方登录时不保存账号列表
				if (!PreSharedManager.getString(LoginModel.LOGIN_CODE,context).equals("sanfang")) {
					save(loginSuccess.getUserName());
				}
				PreSharedManager.setString("loginway", "putong", context);
				PreSharedManager.setString(LoginModel.LOGIN_CODE,
						"putong", context);
				// Every kind of login success forwards YOUKE_SUCCESS to the external handler.
				showGonggao(loginSuccess);
				noticeResult(Constant.YOUKE_SUCCESS, "");
				break;

			case Constant.REGISTER_SUCCESS:
				PreSharedManager.setString(LoginModel.LOGIN_CODE,
						"putong", context);
				PreSharedManager.setString("loginway", "putong", context);
				// PTISFIRST is set before registerSuccess, so the automatic login that may follow
				// takes the first-login branch of showGonggao and skips the notice request.
				PreSharedManager.setString(PTISFIRST, "1", context);
				UserRegister registerSuccess = (UserRegister) msg.obj;
				registerSuccess(registerSuccess);
				noticeResult(Constant.YOUKE_SUCCESS, "");
				break;

			case Constant.PHONE_REGISTER_SUCCESS:
				MCLog.e("adjust", "PHONE_REGISTER_SUCCESS");
				// Unlike REGISTER_SUCCESS, this leaves "loginway" and PTISFIRST alone and forwards
				// nothing to the external handler.
				UserRegister phregisterSuccess = (UserRegister) msg.obj;
				// 默认配置为普通账户登录
				PreSharedManager.setString(LoginModel.LOGIN_CODE,
						"putong", context);
				registerSuccess(phregisterSuccess);
				break;

			case Constant.YOUKE_LOGIN_SUCCESS:// 游客登陆成功
				MCLog.e("adjust", "YOUKE_LOGIN_SUCCESS");
				loginEvent();
				if (infoTip != null) {
					infoTip.dismissAllowingStateLoss();
				}
				UserLogin youkeLoginSuccess = (UserLogin) msg.obj;
				// The code is read before it is overwritten with "youke" below, so the counter
				// advances only across consecutive visitor logins.
				String codeString = PreSharedManager.getString(LoginModel.LOGIN_CODE,
						context);
				PreSharedManager.setString("loginway", "youke", context);
				// Counter trace: empty, or following a non-visitor login, gives "1"; then "1"
				// becomes "2" and "2" becomes "3"; "3" stays.
				if (!TextUtils.isEmpty(PreSharedManager.getString("youke", context)) && codeString.equals("youke")) {
					if (PreSharedManager.getString("youke", context)
							.equals("1")) {
						PreSharedManager.setString("youke", "2", context);
					} else if (PreSharedManager.getString(
							"youke", context).equals("2")) {
						PreSharedManager.setString("youke", "3", context);
					}
				} else {
					PreSharedManager.setString("youke", "1", context);
				}
				PreSharedManager.setString(LoginModel.LOGIN_CODE,
						"youke", context);
				// ISFIRST becomes "1" on every visitor login, which showGonggao(UserLogin) later
				// consumes.
				PreSharedManager.setString(LoginModel.ISFIRST, "1", context);
				saveYoukeInfoToPre(youkeLoginSuccess.getSys_id(),
						youkeLoginSuccess.getPassword(), "");
				// A new visitor account is tracked as both a login and a registration.
				if (youkeLoginSuccess.getIs_new().equals("1")) {
					MCLog.v("adjust", "youkeLoginSuccess");
					registerEvent();
				}
				handlerYoukeLoginResult(youkeLoginSuccess);
				if (youke == 1) {
					loginYoukeDialog = new PlatformLoginYoukeDialog.Builder()
							.setMmGoClick(mmNeedGoClick)
							.setMmRegisterClick(youkeRegister)
							.setMmDialogKeyListener(backKeyListener)
							.show(context, content,
									((Activity) context).getFragmentManager());
					youke = 0;
				}
				break;

			case Constant.LOGIN_YZM_SUCCESS:
				MCLog.e("adjust", "LOGIN_YZM_SUCCESS");
				UserLogin yzmloginSuccess = (UserLogin) msg.obj;
				handlerLoginResult(yzmloginSuccess);
				break;

			case Constant.LOGIN_FAIL:
				String loginErrorMsg = (String) msg.obj;
				if (infoTip != null) {
					infoTip.dismissAllowingStateLoss();
				}
				if (TextUtils.isEmpty(loginErrorMsg)) {
					loginErrorMsg = "Login failed";
				}
				// A new dialog is built only when none is currently added. It prefills the account
				// field and leaves the password empty.
				if (loginDialog == null || !loginDialog.isAdded()) {
					loginDialog = new PlatformLoginDialog.Builder()
							.setAccount(account).setPassword("")
							.setLoginCallback(mLoginCallback)
							.setForgmentPwdClick(forgmentClick)
							.setQuickRegisterClick(showQuickRegisterClick)
							.setDialogKeyListener(backKeyListener)
							.setMmBackChoose(mmGoClick)
							.show(context,
									((Activity) context).getFragmentManager());
				}
				ToastUtil.showToast(context, loginErrorMsg);

				// The observer gets -1 even when the error text was empty and the default message
				// was shown.
				GPUserResult userResult = new GPUserResult();
				userResult.setmErrCode(-1);
				userResult.setAccountNo("");
				if (mUserObsv != null) {
					mUserObsv.onFinish(userResult);
				}
				break;

			case Constant.REGISTER_FAIL:
				String regErrorMsg = (String) msg.obj;
				if (TextUtils.isEmpty(regErrorMsg)) {
					regErrorMsg = "Registration failed";
				}
				ToastUtil.showToast(context, regErrorMsg);
				break;

			// 获取验证码
			case Constant.VERIFYCODE_REQUEST_SUCCESS:
				VerifyCode verifyCode = (VerifyCode) msg.obj;
				getPhoneCodeSuccess(verifyCode);
				break;
			case Constant.VERIFYCODE_REQUEST_FAIL:
				String res = (String) msg.obj;
				ToastUtil.showToast(context, res);
				break;

			case Constant.GET_USER_INFO_SUCCESS:
				ChannelAndGameinfo userInfo = (ChannelAndGameinfo) msg.obj;
				// The profile is saved before phoneVerify, which then reads the phone number from
				// the same object.
				saveUserInfoToPre2(userInfo);
				phoneVerify(userInfo);
				break;

			case Constant.GET_USER_INFO_FAIL:
				// A failed profile fetch also ends a pending recovery, so phoneVerify will not act
				// on a later result.
				findpwd = 0;
				MCLog.e(TAG, "GET_USER_INFO_FAIL+UserInfoProcess" + msg.obj);
				String tip = (String) msg.obj;
				ToastUtil.showToast(context, tip);
				break;
			case Constant.MODIFY_PASSWORD_SUCCESS:
				step_succes();
				ToastUtil.showToast(context, "modify password success");
				break;
			case Constant.MODIFY_PASSWORD_FAIL:
				ToastUtil.showToast(context, (String) msg.obj);
				step_succes();
				break;

			case Constant.QQGROUP_SUCCESS:
				String json = (String) msg.obj;
				try {
					JSONObject jsonn = new JSONObject(json);
					String key = jsonn.optString("key");
					MCHConstant.getInstance().setQqkey(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case Constant.QQGROUP_FAIL:
				String fail = (String) msg.obj;
				// Concatenating "" makes a null message show as "null" instead of failing.
				Toast.makeText(context, fail + "", Toast.LENGTH_SHORT).show();
				break;

			// 公告请求失败
			case Constant.GONGGAO_FAIL:
				String info = (String) msg.obj;
				MCLog.e(TAG, "GONGGAO_FAIL" + info);
				break;

			case Constant.SANFANG_TIME:
				String sf = (String) msg.obj;
				Toast.makeText(context, sf, Toast.LENGTH_SHORT).show();
				// Clearing "logintoken" makes the next Twitter click open TwitterWebActivity
				// instead of reusing a token.
				PreSharedManager.setString("logintoken", "",
						context);
				showInfologin();
				break;

			case Constant.SANFANG_LOGIN_SUCCESS: // 三方登陆成功
				MCLog.e("adjust", "SANFANG_LOGIN_SUCCESS");
				loginEvent();
				if (infoTip != null) {
					infoTip.dismissAllowingStateLoss();
				}
				UserLogin sanfangSuccess = (UserLogin) msg.obj;
				// showGonggao runs before LOGIN_CODE becomes "sanfang", and the recent-account
				// list is not touched for these logins.
				showGonggao(sanfangSuccess);
				PreSharedManager.setString(LoginModel.LOGIN_CODE,
						"sanfang", context);
				noticeResult(Constant.YOUKE_SUCCESS, "");
				break;
			case Constant.SANFANG_LOGIN_FAIL:
				String Msg = (String) msg.obj;
				if (infoTip != null) {
					infoTip.dismissAllowingStateLoss();
				}
				if (TextUtils.isEmpty(Msg)) {
					Msg = "Login failed";
				}
				// The info login dialog is shown only if it was never created in this instance.
				if (infoLoginDialog == null) {
					showInfologin();
				}
				ToastUtil.showToast(context, Msg);

				GPUserResult result = new GPUserResult();
				result.setmErrCode(-1);
				result.setAccountNo("");
				if (mUserObsv != null) {
					mUserObsv.onFinish(result);
				}
				break;

			case Constant.GOOGLEPAY_SUCCESS:
				// 删除value值
				PreSharedManager
						.setString("googlepay", "a0nothing", context);
				break;

			}
		}
	};
}
