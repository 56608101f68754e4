/*
 * Shows an account/password login dialog with prefilled values, a dropdown of saved accounts, and
 * buttons that hand control to caller-supplied listeners. The nested Builder stores the prefill
 * account and password in the argument bundle and passes its listeners to the fragment, then adds
 * it through showAllowingStateLoss. On each view creation a PublicSwitchProcess request is posted,
 * and its result returns to mhandler, which parses a flag string into MCHConstant settings. The
 * login button passes the trimmed account, the trimmed password and isSavePwd to the
 * PlatformLoginCallback. The Context arrives only through the constructor, so a fragment rebuilt
 * through the no-arg constructor has a null con and onCreateView returns no view.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.activity.GoogleLoginActivity;
import com.weldatra.paysdk.adapter.MCAccountAdapter;
import com.weldatra.paysdk.callback.PlatformLoginCallback;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.process.PublicSwitchProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 平台登录Dialog
 * 
 */
public class PlatformLoginDialog extends DialogFragment {
	
	/**
	 * Used for logging and as the fragment tag that Builder.show passes to showAllowingStateLoss.
	 */
	private static final String TAG = "PlatformLogin";
	
	/**
	 * Argument keys written by Builder.setAccount/setPassword and read in onCreateView to prefill
	 * the two fields.
	 */
	protected static final String KEY_ACCOUNT = "mc_account";
	
	protected static final String KEY_PASSWORD = "mc_password";
	
	/**
	 * Called after the back key has already dismissed the dialog.
	 */
	private DialogInterface.OnKeyListener mDialogKeyListener;
	
	private PlatformLoginCallback mLoginCallback;
	
	private View.OnClickListener mForgmentPwdClick;
	
	private View.OnClickListener mQuickRegisterClick;
	
	private View.OnClickListener backChoose;
	
	/**
	 * Bound in onCreateView and read later by the click handlers and by initPopup.
	 */
	EditText edtAccount;
	EditText edtPassword;
	
	Button btnSavePwd;
	
	@SuppressWarnings("deprecation")
	public PlatformLoginDialog() {
	}

	/**
	 * Builder.create uses this constructor; the context is needed for every resource lookup, toast
	 * and activity start in this class.
	 */
	@SuppressLint("ValidFragment")
	public PlatformLoginDialog(Context context) {
		this.con = context;
	}
	
	/**
	 * Null when the fragment is recreated through the no-arg constructor.
	 */
	private Context con;

	private CheckBox show;

	private MCAccountAdapter mAdapter;

	private ListView mListView;

	private PopupWindow mPopup;

	/**
	 * Replaced by MCHConstant's account history on every arrow tap; the popup adapter is built
	 * from whichever list is held when initPopup first runs.
	 */
	private ArrayList<String> mList =  new ArrayList<String>();

	/**
	 * Toggle state for the dropdown: set true when shown and reset by the popup's dismiss
	 * listener, so the next tap shows it again.
	 */
	private boolean mShowing;

	/**
	 * Keeps initPopup to a single run, the first time the history list is non-empty.
	 */
	private boolean mInitPopup;

	String key;
	LinearLayout toZS;
	@SuppressLint("HandlerLeak")
	public Handler mhandler = new Handler() {
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	            case Constant.PUBLIC_SWITCH_SUCCESS:
	                String status = (String) msg.obj;
	                initPublicSwitch(status);
	                break;
	            case Constant.PUBLIC_SWITCH_FAIL:
	                Toast.makeText(con, "网络异常", Toast.LENGTH_SHORT).show();
	                break;
			default:
				break;
	        }
	    }
	};
	
//	0：总开关，0关闭，1打开
//					1：悬浮球 0隐藏，1显示
//					2：游客登录UI 0隐藏，1显示
//					4：facebook 0关闭，1打开
//					5：google 0关闭，1打开
//					6：Twi 0关闭，1打开
	private void initPublicSwitch(String data) {

		if (!TextUtils.isEmpty(data)) {
			// Only the first seven characters are read, so a non-empty string must have at least
			// seven. For "1101110", Sw=1, the floating view is kept, YkUi=0, Fb=1, Goo=1 and
			// Twi=0. Index 3 is never read.
			String key = data.substring(0, 7);
			// The floating view is stopped whenever index 1 is anything but "1"; nothing here
			// starts it again.
			if(!"1".equals(key.substring(1, 2))){
				MCApiFactory.getMCApi().stopFloating(con);
			}
			if ("1".equals(key.substring(0,1))) {
				MCHConstant.getInstance().setSw("1");
			}else{
				MCHConstant.getInstance().setSw("0");
			}
			// substring(6) of the seven-character key is just its last character. Only "1" enables
			// a flag, and any other character stores "0".
			if ("1".equals(key.substring(6))) {
				MCHConstant.getInstance().setTwi("1");
			}else{
				MCHConstant.getInstance().setTwi("0");
			}
			if ("1".equals(key.substring(5,6))) {
				MCHConstant.getInstance().setGoo("1");
			}else{
				MCHConstant.getInstance().setGoo("0");
			}
			if ("1".equals(key.substring(4,5))) {
				MCHConstant.getInstance().setFb("1");
			}else{
				MCHConstant.getInstance().setFb("0");
			}
			if ("1".equals(key.substring(2,3))) {
				MCHConstant.getInstance().setYkUi("1");
			}else{
				MCHConstant.getInstance().setYkUi("0");
			}
			

		}

	}
	
	/**
	 * Reset to true on each onCreateView and sent with every login; only savePwdClick flips it.
	 */
	boolean isSavePwd;

	/**
	 * Dialog创建回调
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(con == null) {
			return null;
		}
		// Fires on every view creation, and the result arrives later in mhandler, after the view
		// is returned.
		PublicSwitchProcess process = new PublicSwitchProcess(con);
		process.post(mhandler);
		View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_login"), container, false);
		Bundle bundle = getArguments();
		String account = "", pwd = "";
		if(bundle != null) {
			account = bundle.getString(KEY_ACCOUNT, "");
			pwd = bundle.getString(KEY_PASSWORD, "");
		}
	    // The checkbox state is not restored from any argument, so every fresh view starts with
	    // saving on.
	    isSavePwd = true;
		edtAccount = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_login_account"));
		if(!TextUtils.isEmpty(account)) {
		    edtAccount.setText(account);
		}
		edtPassword = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_login_password"));

		show = (CheckBox) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password"));
		// Typeface.DEFAULT is applied again after the password input type so that the hidden
		// password keeps the normal font.
		edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edtPassword.setTypeface(Typeface.DEFAULT);
		show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					edtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					edtPassword.setTypeface(Typeface.DEFAULT);
				}
			}
		});
		ImageView iv = (ImageView) view.findViewById(DialogUtil.getIdByName(con, "id", "qw_name_list"));
		// Each tap reloads the history. If the history is empty and no popup was built yet, mPopup
		// stays null and the tap does nothing.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取登陆记录的账号
				mList = MCHConstant.getInstance().getListAccount();
				if (mList != null && mList.size() > 0) {
					if (!mInitPopup) {
						//初始化弹出框
						mInitPopup = true;
						initPopup();
					}
				}
				//展示下拉框
				if (mPopup != null) {
					if (!mShowing) {
						// Drops the list just below the account field, offset by 2 pixels.
						mPopup.showAsDropDown(edtAccount, 0, 2);
						mShowing = true;
					} else {
						// Dismissing fires the popup's dismiss listener, which clears mShowing.
						mPopup.dismiss();
					}
				}
			}
		});
		if(!TextUtils.isEmpty(pwd)) {
			edtPassword.setText(pwd);
		}
		
		Button btnRegister = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_register"));
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing unless a register listener was set. Otherwise it stores "putong"
				// under "logincode" before the listener runs, then dismisses and opens
				// GoogleLoginActivity.
				if(mQuickRegisterClick != null) {
					PreSharedManager.setString("logincode", "putong", con);
					mQuickRegisterClick.onClick(v);
					dismissAllowingStateLoss();
					con.startActivity(new Intent(con,GoogleLoginActivity.class));
				}
			}
		});
		ImageView back = (ImageView)view.findViewById(DialogUtil.getIdByName(con, "id", "qw_login_tochoose"));
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses first, then hands control to the caller's back-to-choose listener.
				if(backChoose != null) {
					dismissAllowingStateLoss();
					backChoose.onClick(v);
				}
			}
		});
		
		Button btnforgmentPwd = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_forgment_pwd"));
		btnforgmentPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike register and back, this leaves the dialog open.
				if(mForgmentPwdClick != null) {
					mForgmentPwdClick.onClick(v);
				}
			}
		});
		
		Button btnLogin = (Button) view.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_login"));
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The values are only trimmed, so empty strings reach the callback unchanged.
				if(mLoginCallback != null) {
					mLoginCallback.platformLogin(edtAccount.getText().toString().trim(),
							edtPassword.getText().toString().trim(), isSavePwd);
				}
			}
		});
		
		// Blocks default back and outside-touch cancel, so back is handled only by the key
		// listener below.
		setCancelable(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back is consumed after dismissing, and any other key falls through to default
				// handling.
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					dismissAllowingStateLoss();
					if(mDialogKeyListener != null) {
						mDialogKeyListener.onKey(dialog, keyCode, event);
					}
					return true;
				}
				return false;
			}
		});
		return view;
	}
	
	
   /**
    * Flips isSavePwd and swaps the button background between the selected and unselected drawables
    * to match.
    */
   View.OnClickListener savePwdClick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		isSavePwd = !isSavePwd;
		if(isSavePwd) {
			btnSavePwd.setBackgroundResource(DialogUtil.getIdByName(con,"drawable","mc_platform_login_seleceted"));
		} else {
			btnSavePwd.setBackgroundResource(DialogUtil.getIdByName(con,"drawable","mc_platform_login_unseleceted"));
		}
	}
};
	
	/**
	 * These listeners live only in plain fields and are not in the argument bundle, so a recreated
	 * fragment has none of them.
	 */
	public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}
	
	public void setmLoginCallback(PlatformLoginCallback mLoginCallback) {
		this.mLoginCallback = mLoginCallback;
	}
	
	public void setmForgmentPwdClick(View.OnClickListener mForgmentPwdClick) {
		this.mForgmentPwdClick = mForgmentPwdClick;
	}
	
	public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
		this.mQuickRegisterClick = mQuickRegisterClick;
	}
	
	public void setBackChoose(View.OnClickListener backChoose) {
		this.backChoose = backChoose;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtil.closeIfRecreated(this, con);
		// Applies the frameless custom theme; it must run in onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart() {
		// Sizes the window before super.onStart shows it: 50% of screen width when width ≥ height,
		// else 82%. For example, 1080×1920 portrait gives (int)(1080×0.82) = 885 px, and the
		// height wraps the content.
		Window w = getDialog().getWindow();
		WindowManager wm = w.getWindowManager();
		Point point = new Point();
		wm.getDefaultDisplay().getSize(point);
		int x = point.x;
		int y = point.y;
		float value = 0.5f;
		if(x >= y) {
			value = 0.5f;
		} else {
			value = 0.82f;
		}
		w.getAttributes().width = (int)(point.x * value);
		w.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setGravity(Gravity.CENTER);
		super.onStart();
	}
	
	private void initPopup() {
		// Only called after mList was checked non-empty, so the list view is always created here.
		if (mList != null) {
			mAdapter = new MCAccountAdapter(con, mList);
			mListView = new ListView(con);
			mListView.setAdapter(mAdapter);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//设置当前用户名
				edtAccount.setText(mList.get(position));
				mPopup.dismiss();
			}
		});
		//		弹出框宽度
		int width = edtAccount.getWidth() + show.getWidth();
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Focusable, so it takes touches until dismissed.
		mPopup = new PopupWindow(mListView, width, height, true);
//点击外部关闭弹窗
		mPopup.setOutsideTouchable(true);
//背景色
		mPopup.setBackgroundDrawable(getResources().getDrawable(MCHInflaterUtils.getDrawable(con, "qw_accout_list_bg")));
//关闭后的监听
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mShowing = false;
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Collects the prefill values and listeners, then creates and adds the fragment in one call.
	 * The same mmBundle instance is passed as arguments to every fragment this builder creates.
	 */
	public static class Builder {
		
		private Bundle mmBundle = new Bundle();
		
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		
		private PlatformLoginCallback mmLoginCallback;
		
		private View.OnClickListener mmForgmentPwdClick;
		
		private View.OnClickListener mmBackChoose;
		
		private View.OnClickListener mmQuickRegisterClick;
		
		public Builder() {
		}
		
		public Builder setAccount(CharSequence account) {
			mmBundle.putCharSequence(KEY_ACCOUNT, account);
			return this;
		}
		
		public Builder setPassword(CharSequence pwd) {
			mmBundle.putCharSequence(KEY_PASSWORD, pwd);
			return this;
		}
		
		public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
			this.mmDialogKeyListener = listener;
			return this;
		}
		
		public Builder setLoginCallback(PlatformLoginCallback callback) {
			this.mmLoginCallback = callback;
			return this;
		}

		public Builder setMmBackChoose(View.OnClickListener mmBackChoose) {
			this.mmBackChoose = mmBackChoose;
			return this;
		}
		
		public Builder setQuickRegisterClick(View.OnClickListener listener) {
			this.mmQuickRegisterClick = listener;
			return this;
		}

		public Builder setForgmentPwdClick(View.OnClickListener listener) {
			this.mmForgmentPwdClick = listener;
			return this;
		}
		
		private PlatformLoginDialog create(Context con) {
			PlatformLoginDialog fragment = new PlatformLoginDialog(con);
			fragment.setArguments(mmBundle);
			fragment.setmDialogKeyListener(mmDialogKeyListener);
			fragment.setmLoginCallback(mmLoginCallback);
			fragment.setmForgmentPwdClick(mmForgmentPwdClick);
			fragment.setmQuickRegisterClick(mmQuickRegisterClick);
			fragment.setBackChoose(mmBackChoose);
			return fragment;
		}
		
		/**
		 * With a null manager it only logs and returns null; no fragment is created.
		 */
		public PlatformLoginDialog show(Context con, FragmentManager fm) {
			if(fm == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			PlatformLoginDialog fragment = this.create(con);
			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			fragment.showAllowingStateLoss(fm, TAG);
			return fragment;
		}
	}
	
	/**
	 * Used for reflective access to DialogFragment's private show-state fields.
	 */
	private static final Class<DialogFragment> clz = DialogFragment.class;
	
	/**
	 * Sets the private dismissed and shown-by-me flags that DialogFragment.show would set, then
	 * commits with commitAllowingStateLoss so it does not throw after the host's state is saved.
	 * Either reflection step that fails is only logged.
	 */
	public void showAllowingStateLoss(FragmentManager manager, String tag) {
		try {
			//通过反射设置mDismissed，该字段可能不存在，所以需要try/catch
			Field dismissed = clz.getDeclaredField("mDismissed");
			dismissed.setAccessible(true);
			dismissed.set(this, false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		try {
			//通过反射设置mShownByMe，该字段可能不存在，所以需要try/catch
			Field shown = clz.getDeclaredField("mShownByMe");
			shown.setAccessible(true);
			shown.set(this, true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

}
