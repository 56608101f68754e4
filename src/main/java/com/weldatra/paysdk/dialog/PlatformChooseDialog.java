/*
 * Shows a non-cancelable login chooser with account, guest, Facebook, Google and Twitter buttons,
 * and hands each click to listeners supplied through the nested Builder. When its view is created
 * it starts a PublicSwitchProcess request that replies to mhandler. The handler decodes a flag
 * string into the shared MCHConstant singleton and then shows or hides the buttons. The Builder
 * copies its listeners onto a new instance and adds it through a transaction that tolerates saved
 * state. onStart sizes the window from the display shape.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.process.PublicSwitchProcess;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.ToastUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformChooseDialog extends DialogFragment {
	private static final String TAG = "PlatformChooseDialog";
	protected static final String KEY_ACCOUNT = "mc_account";
	protected static final String KEY_PASSWORD = "mc_password";
	private DialogInterface.OnKeyListener mDialogKeyListener;
	private View.OnClickListener mLoginListener;
	private View.OnClickListener mYoukeLoginListener;
	private View.OnClickListener fbClick;
	private View.OnClickListener ttClick;
	boolean isSavePwd;// 记住密码按钮点击状态
	Button btnSavePwd;
	private Button choose;
	private Context con;
	/**
	 * Holds the last key read from a QQGROUP_SUCCESS reply; the same value is also copied into
	 * MCHConstant.
	 */
	String key;
	
	public PlatformChooseDialog() {

	}

	public PlatformChooseDialog(Context con) {
		this.con = con;
	}

	/**
	 * Receives the PublicSwitchProcess reply posted from onCreateView. Its switch case uses the
	 * button fields, so a reply must arrive only after onCreateView has assigned them.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// PUBLIC_SWITCH_SUCCESS carries the switch string; it is parsed into MCHConstant first, then each
			// button is shown for "1" and hidden for "0", and any other value leaves its
			// visibility unchanged.
			case Constant.PUBLIC_SWITCH_SUCCESS:
				String status = (String) msg.obj;
				initPublicSwitch(status);
				
				if (MCHConstant.getInstance().getYkUi().equals("0")) {
					choose.setVisibility(View.GONE);
				}else if(MCHConstant.getInstance().getYkUi().equals("1")){
					choose.setVisibility(View.VISIBLE);
				}
				
				if (MCHConstant.getInstance().getFb().equals("0")) {
					btnFace.setVisibility(View.GONE);
				}else if(MCHConstant.getInstance().getFb().equals("1")){
					btnFace.setVisibility(View.VISIBLE);
				}
				
				if (MCHConstant.getInstance().getGoo().equals("0")) {
					btnGoogle.setVisibility(View.GONE);
				}else if(MCHConstant.getInstance().getGoo().equals("1")){
					btnGoogle.setVisibility(View.VISIBLE);
				}
				
				if (MCHConstant.getInstance().getTwi().equals("0")) {
					btnTwi.setVisibility(View.GONE);
				}else if(MCHConstant.getInstance().getTwi().equals("1")){
					btnTwi.setVisibility(View.VISIBLE);
				}
				break;

			// optString yields an empty string when the reply has no "key" field. Malformed JSON
			// is only printed, so key and the stored QQ key keep their earlier values.
			case Constant.QQGROUP_SUCCESS:
				String res = (String) msg.obj;
				try {
					JSONObject jsonn = new JSONObject(res);
					
					key = jsonn.optString("key");
					MCHConstant.getInstance().setQqkey(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case Constant.QQGROUP_FAIL:
				String fail = (String) msg.obj;
				// Appending "" turns a null obj into the text "null" instead of passing null to
				// makeText.
				Toast.makeText(con, fail + "", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private ImageView btnFace;
	/**
	 * 初始化应用开关的值
	 * @param status
	 */
	private void initPublicSwitch(String status) {
		// A null or empty status leaves every flag as it was. A non-empty status must have at
		// least seven characters, or substring(0, 7) throws.
		if (!TextUtils.isEmpty(status)) {
			//取出开关的值
			String key = status.substring(0, 7);
			//第1位为0时不显示悬浮窗，则停止悬浮窗
			if (!"1".equals(key.substring(1, 2))) {
				MCApiFactory.getMCApi().stopFloating(con);
			}
			//0位-1:Sw开关打开  0:关闭
			if ("1".equals(key.substring(0, 1))) {
				MCHConstant.getInstance().setSw("1");
			}else{
				MCHConstant.getInstance().setSw("0");
			}
			//6位-1:显示Twitter按钮  0:隐藏Twitter按钮
			if ("1".equals(key.substring(6))) {
				MCHConstant.getInstance().setTwi("1");
			}else{
				MCHConstant.getInstance().setTwi("0");
			}
			//5位-1:显示Google按钮  0:隐藏Google按钮
			if ("1".equals(key.substring(5, 6))) {
				MCHConstant.getInstance().setGoo("1");
			}else{
				MCHConstant.getInstance().setGoo("0");
			}
			//4位-1:显示Facebook按钮 0:隐藏Facebook按钮
			if ("1".equals(key.substring(4, 5))) {
				MCHConstant.getInstance().setFb("1");
			}else{
				MCHConstant.getInstance().setFb("0");
			}
			//2位-1:显示遊客登錄按钮 0:隐藏遊客登錄按钮
			if ("1".equals(key.substring(2, 3))) {
				MCHConstant.getInstance().setYkUi("1");
			}else{
				MCHConstant.getInstance().setYkUi("0");
			}
		}
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		// With no Context, as after the no-argument constructor, no view is built and no switch
		// request is sent.
		if(con == null){
			return null;
		}
		
		PublicSwitchProcess process = new PublicSwitchProcess(con);
		process.post(mhandler);
		
		View v = inflater.inflate(DialogUtil.getIdByName(con, "layout",
				"dialog_mch_platform_login_choose"), parent, false);

		btnFace = (ImageView) v.findViewById(DialogUtil.getIdByName(con, "id",
				"zero_login_facebook"));
		// The Facebook and Google buttons only dismiss and show a toast; no listener is called.
		btnFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlatformChooseDialog.this.dismissAllowingStateLoss();
				ToastUtil.showToast(con, "facebook");
			}
		});

		btnGoogle = (ImageView) v.findViewById(DialogUtil.getIdByName(con,
				"id", "zero_login_google"));
		btnGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlatformChooseDialog.this.dismissAllowingStateLoss();
				ToastUtil.showToast(con, "google");
				
			}
		});

		btnTwi = (ImageView) v.findViewById(DialogUtil.getIdByName(con, "id",
				"zero_login_twitter"));
		// The Twitter click forwards to the listener stored by setmQuickRegisterClick.
		btnTwi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlatformChooseDialog.this.dismissAllowingStateLoss();
				ToastUtil.showToast(con, "twitter");
				ttClick.onClick(v);
				
			}
		});

		Button btnLogin = (Button) v.findViewById(DialogUtil.getIdByName(con,
				"id", "qw_tologin_choose"));
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login callback the click does nothing and the dialog stays open.
				if (mLoginListener != null) {
					PlatformChooseDialog.this.dismissAllowingStateLoss();
					mLoginListener.onClick(v);
				}
			}
		});

		choose = (Button) v.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_toyouke_choose"));
		// Uses the cached MCHConstant value first, so guest visibility is right before the switch
		// reply arrives. Any value other than "0" or "1" keeps the layout's default.
		if (MCHConstant.getInstance().getYkUi().equals("0")) {
			choose.setVisibility(View.GONE);
		}else if(MCHConstant.getInstance().getYkUi().equals("1")){
			choose.setVisibility(View.VISIBLE);
		}
		choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlatformChooseDialog.this.dismissAllowingStateLoss();
				mYoukeLoginListener.onClick(v);
			}
		});

		// Back presses and outside taps no longer cancel the dialog, so the key listener below
		// handles Back itself. It dismisses, forwards the event, and returns true to consume it.
		// Other keys return false and keep default handling.
		setCancelable(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					PlatformChooseDialog.this.dismissAllowingStateLoss();
					if (mDialogKeyListener != null) {
						mDialogKeyListener.onKey(dialog, keyCode, event);
					}
					return true;
				}
				return false;
			}
		});
		return v;
	}

	public void setmDialogKeyListener(
			DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	public void setmToLoginCallback(View.OnClickListener mToLoginListener) {
		this.mLoginListener = mToLoginListener;
	}

	public void setmRegisterClick(View.OnClickListener mRegisterClick) {
		this.fbClick = mRegisterClick;
	}

	public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
		this.ttClick = mQuickRegisterClick;
	}

	public void setmYoukeLoginListener(
			View.OnClickListener mYoukeLoginListener) {
		this.mYoukeLoginListener = mYoukeLoginListener;
	}

	/**
	 * Collects account and password into an argument Bundle under KEY_ACCOUNT and KEY_PASSWORD,
	 * plus the click and key listeners, until show() builds the dialog.
	 */
	public static class Builder {
		private Bundle mmBundle = new Bundle();
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private View.OnClickListener mmLoginCallback;
		private View.OnClickListener mmRegisterClick;
		private View.OnClickListener mmQuickRegisterClick;
		private View.OnClickListener mmYoukeLoginClick;

		public Builder setAccount(CharSequence account) {
			mmBundle.putCharSequence(KEY_ACCOUNT, account);
			return this;
		}
		
		public Builder setPassword(CharSequence pwd) {
			mmBundle.putCharSequence(KEY_PASSWORD, pwd);
			return this;
		}

		public Builder setDialogKeyListener(
				DialogInterface.OnKeyListener l) {
			mmDialogKeyListener = l;
			return this;
		}

		public Builder setToLoginCallback(View.OnClickListener onClick) {
			mmLoginCallback = onClick;
			return this;
		}

		public Builder setRegisterClick(View.OnClickListener onClick) {
			mmRegisterClick = onClick;
			return this;
		}

		public Builder setMmYoukeLoginClick(View.OnClickListener onClick) {
			mmYoukeLoginClick = onClick;
			return this;
		}

		public Builder setQuickRegisterClick(View.OnClickListener onClick) {
			mmQuickRegisterClick = onClick;
			return this;
		}

		/**
		 * Listeners are set on the instance rather than in the Bundle. A fragment rebuilt by the
		 * framework therefore has no listeners and no Context.
		 */
		private PlatformChooseDialog create(Context con) {
			PlatformChooseDialog dialog = new PlatformChooseDialog(con);
			dialog.setArguments(mmBundle);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setmToLoginCallback(mmLoginCallback);
			dialog.setmRegisterClick(mmRegisterClick);
			dialog.setmQuickRegisterClick(mmQuickRegisterClick);
			dialog.setmYoukeLoginListener(mmYoukeLoginClick);
			return dialog;
		}

		/**
		 * A null FragmentManager is logged and returns null without creating a dialog. Otherwise
		 * the returned instance is the one already added.
		 */
		public PlatformChooseDialog show(Context con, FragmentManager fm) {
			if (fm == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			PlatformChooseDialog dialog = create(con);
			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			dialog.showAllowingStateLoss(fm, TAG);
			return dialog;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setStyle and uses the Context passed to the constructor. The frameless style
		// is looked up by resource name.
		DialogUtil.closeIfRecreated(this, con);
		setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style",
				"MCCustomDialog"));
	}

	/**
	 * DialogFragment's own class, used to reach the private flags written in
	 * showAllowingStateLoss.
	 */
	private static final Class<DialogFragment> clz = DialogFragment.class;
	private ImageView btnTwi;
	private ImageView btnGoogle;

	/**
	 * Mirrors show(): it sets the private mDismissed flag to false and mShownByMe to true, then
	 * adds the fragment with commitAllowingStateLoss. That commit does not throw when the host's
	 * state is already saved. If a field cannot be found or set, the error is printed and the
	 * transaction is still committed.
	 */
	public void showAllowingStateLoss(FragmentManager manager, String tag) {
		try {
			Field m = clz.getDeclaredField("mDismissed");
			m.setAccessible(true);
			m.set(this, false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		try {
			Field m = clz.getDeclaredField("mShownByMe");
			m.setAccessible(true);
			m.set(this, true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onStart() {
		Window win = getDialog().getWindow();

		WindowManager wm = win.getWindowManager();
		Point px = new Point();
		Display d = wm.getDefaultDisplay();

		d.getSize(px);

		int w = px.x;
		int h = px.y;

		// In portrait (width below height) the dialog takes 82% of the width, otherwise 50%. For
		// example, 1080x1920 gives (int)885.6 = 885 px, and 1920x1080 gives 960 px. The height
		// wraps its content.
		float radio = (w < h) ? 0.82f : 0.5f;
		win.getAttributes().width = (int) (px.x * radio);
		win.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.CENTER);

		// The window attributes are edited before the superclass start, which shows the dialog.
		super.onStart();
	}
}
