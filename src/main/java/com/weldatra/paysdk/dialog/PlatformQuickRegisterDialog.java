/*
 * Presents a quick-registration form with account and password fields, a show-password toggle,
 * optional real-name and ID-card rows, an agreement checkbox that gates the register button, and
 * links to other screens. A Builder stores an optional account and password in the fragment
 * arguments and keeps the caller's listeners and register callback; create copies these onto a new
 * fragment built with the Context. onCreateView reads the arguments, finds every view by resource
 * name through that Context, wires the handlers and then calls initPublicSwitch, while onCreate
 * applies the style and onStart sizes the window. The register button sends the trimmed account
 * and password, together with the system id and password from PersonalCenterModel, to the
 * callback.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.MCLog;

/**
 * 快速注册的dialog
 */
public class PlatformQuickRegisterDialog extends DialogFragment {
	private static final String TAG = "PlatformQuickRegisterDialog";

    /**
     * These argument keys are shared by Builder.setAccount, Builder.setPassword and onCreateView.
     */
    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";

    /**
     * Navigation listeners invoked by the tap handlers in onCreateView; most of those handlers
     * dismiss the dialog first.
     */
    private View.OnClickListener mRegisterClick;
    private View.OnClickListener backToChoose;
    private View.OnClickListener mBackClick;
    private View.OnClickListener mXieyiClick;
    private OnKeyListener mDialogKeyListener;
    /**
     * Receives the registration data; while it is null, the register button does nothing.
     */
    private PlatformYoukeRegisterCallBack mQuickRegisterCallback;
	private Button btnRegister;
	/**
	 * Assigned in onCreateView and package-private rather than private.
	 */
	EditText txtAccount, txtPassword, inviter;
	EditText txtname,txtidcard;
	/**
	 * yaoqingren is always hidden, and name and idcard are switched by initPublicSwitch.
	 */
	private LinearLayout yaoqingren,name,idcard;
	/**
	 * This no-argument constructor leaves con null, so onCreateView returns no view and onCreate
	 * closes the dialog.
	 */
	public PlatformQuickRegisterDialog() { }
	
	private Context con;

	/**
	 * Records the simple class name of the Context so that the back-arrow handler can tell when
	 * the host is ZeroGuestNoticeActivity.
	 */
	public PlatformQuickRegisterDialog(Context con) {
		this.con = con;
		connString = con.getClass().getSimpleName().toString();
		Log.e("My","con__"+connString);
	}
	private String connString;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a Context no resource name can be resolved, so no view is built.
        if (con == null) return null;
        View v = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_quickregister"), container, false);

        // Empty defaults keep the isEmpty checks below valid when there are no arguments or no
        // stored keys.
        String account = "";
        String pwd = "";
        Bundle b = getArguments();
        if (b != null) {
            account = b.getString(KEY_ACCOUNT, "");
            pwd = b.getString(KEY_PASSWORD, "");
            MCLog.e(TAG, "account = "+account);
        }

		inviter = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id",  "edt_mc_quick_register_inviter"));
		yaoqingren=(LinearLayout) v.findViewById(DialogUtil.getIdByName(con, "id",  "qw_yaoqingren1"));

		// The inviter row is hidden regardless of configuration.
		yaoqingren.setVisibility(View.GONE);

		name = v.findViewById(DialogUtil.getIdByName(con, "id","qw_qregister_xm"));
		idcard = v.findViewById(DialogUtil.getIdByName(con, "id","qw_qregister_sfz"));
		txtname = v.findViewById(DialogUtil.getIdByName(con, "id","edt_mc_platform_qregister_xm"));
		txtidcard = v.findViewById(DialogUtil.getIdByName(con,"id","edt_mc_platform_qregister_sfz"));
		
        txtAccount = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "txt_mc_platform_quickregister_account"));
        // A supplied account is shown in the field, which stays editable.
        if (!TextUtils.isEmpty(account)) {
            txtAccount.setText(account);
            txtAccount.setEnabled(true);
        }
        
        txtPassword = (EditText) v.findViewById(DialogUtil.getIdByName(con, "id", "txt_mc_platform_quickregister_password"));
        // The field starts masked; the DEFAULT typeface is set again because a password input type
        // switches the field to a monospace font.
        txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txtPassword.setTypeface(Typeface.DEFAULT);
        final CheckBox show = (CheckBox) v.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password_quickregister"));
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
				// Checked shows plain text; unchecked restores the masked type and typeface used
				// at setup.
				if (show.isChecked()) {					
					txtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				}else {
		        	txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		            txtPassword.setTypeface(Typeface.DEFAULT);
				}
			}
		});
        if (!TextUtils.isEmpty(pwd)) {
            txtPassword.setText("");
            txtPassword.setEnabled(true);
        }

		btnRegister = (Button) v.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_quickregister"));
		btnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // Account and password are trimmed, so " abc " is sent as "abc"; the last two
                // arguments are empty strings.
                if (mQuickRegisterCallback != null) {
					mQuickRegisterCallback.platformRegister(
							txtAccount.getText().toString().trim(),
							txtPassword.getText().toString().trim(),
							PersonalCenterModel.getInstance().channelAndGame.getSysid(),
							PersonalCenterModel.getInstance().channelAndGame.getSyspwd(),
							"",
							"");
                }
			}
		});
		
		CheckBox xieyi = (CheckBox) v.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_check_quick"));
		xieyi.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The register button is enabled only while the agreement box is ticked.
                if (isChecked) {
                	btnRegister.setEnabled(true);
                }else{
                	btnRegister.setEnabled(false);
                }
            }
        });
		// Because the listener is already attached, ticking a box that starts unchecked fires it,
		// so the button starts enabled.
		xieyi.setChecked(true);
        //设置返回登陆页
        Button btnBack = (Button)v.findViewById(DialogUtil.getIdByName(con, "id", "btn_platform_registertologin"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, using the state-loss variant
                // so it does not throw after state has been saved.
                dismissAllowingStateLoss();
                backToChoose.onClick(v);
            }
        });
        //设置立即注册
		Button btnR = (Button)v.findViewById(DialogUtil.getIdByName(con, "id", "btn_platform_reg"));
		btnR.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                mRegisterClick.onClick(view);
            }
        });
		// 设置协议
		TextView tvXieyi = (TextView)v.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_tv_quick"));
		tvXieyi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement link leaves the dialog open while its listener runs.
                mXieyiClick.onClick(v);
            }
        });
		
		//设置返回上一页按钮
		ImageView tochoose=(ImageView)v.findViewById(DialogUtil.getIdByName(con, "id","qw_quickregister_tochoose"));
		tochoose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
				// 从ZeroGuestNoticeActivity打开时只关闭自身
				if(!connString.equals("ZeroGuestNoticeActivity")){
					mBackClick.onClick(v);	
				}
			}
		});
		// Touching outside no longer closes the dialog, and Back goes through the key listener
		// below.
		setCancelable(false);
		/**
		 * 设置Dialog的返回键监听器。
		 */
		getDialog().setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses first, then notifies the optional listener, and returns true so
				// the key is consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissAllowingStateLoss();
					if (mDialogKeyListener != null) {
						mDialogKeyListener.onKey(dialog, keyCode, event);
					}
					return true;
				}
				return false;
			}
		});
		
		// Runs after name and idcard have been found, because it changes their visibility.
		initPublicSwitch();
        return v;
    }

    /**
     * 判断是否显示实名认证，以及更改显示
     */
    private void initPublicSwitch() {
    	// Only the exact string "1" shows the rows; "0", null or any other value hides them, and
    	// putting the constant first means a null value does not throw.
    	if("1".equals(MCHConstant.getInstance().getRz())){
	    	name.setVisibility(View.VISIBLE);
	    	idcard.setVisibility(View.VISIBLE);
    	}else{
	    	name.setVisibility(View.GONE);
	    	idcard.setVisibility(View.GONE);
    	}
    }

	/**
	 * These plain setters return nothing and are called one by one from Builder.create.
	 */
	public void setBackToChoose(View.OnClickListener backToChoose) {
		this.backToChoose = backToChoose;
	}

	public void setmRegisterClick(View.OnClickListener mRegisterClick) {
		this.mRegisterClick = mRegisterClick;
	}

	public void setmDialogKeyListener(OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

    public void setmQuickRegisterCallback(PlatformYoukeRegisterCallBack mQuickRegisterCallback) {
        this.mQuickRegisterCallback = mQuickRegisterCallback;
    }

	public void setmBackClick(View.OnClickListener mBackClick) {
		this.mBackClick = mBackClick;
	}

	public void setmXieyiClick(View.OnClickListener mXieyiClick) {
		this.mXieyiClick = mXieyiClick;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setStyle, with the same possibly null context that the style lookup below
        // uses.
        DialogUtil.closeIfRecreated(this, con);
        //设置Dialog的样式和主题
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }

    //窗口开始的时候设置长宽
    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int w = size.x;
        int h = size.y;
        // The ratio is 0.85 in portrait and 0.5 when width >= height; for example, 1080x1920 gives
        // (int)(1080*0.85) = 918 px, and 1920x1080 gives 960 px.
        float ratio = 0.85f;
        if (w >= h) {
            ratio = 0.5f;
        }
        window.getAttributes().width = (int) (size.x * ratio);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        //Dialog弹窗在屏幕中央显示
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }
	
    public static class Builder {

        /**
         * Becomes the fragment's arguments; only setAccount and setPassword write to it.
         */
        private Bundle mmBundle = new Bundle();
        private OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmRegisterClick;
        private View.OnClickListener mmBackToChooseClick;
        private PlatformYoukeRegisterCallBack mmQuickRegisterCallback;
        private View.OnClickListener mmBackdClick;
        private View.OnClickListener mmXieyiClick;

        /**
         * onCreateView reads this value back with getString under KEY_ACCOUNT.
         */
        public Builder setAccount(CharSequence account) {
            mmBundle.putCharSequence(KEY_ACCOUNT, account);
            return this;
        }

        public Builder setPassword(CharSequence pwd) {
            mmBundle.putCharSequence(KEY_PASSWORD, pwd);
            return this;
        }

        public Builder setDialogKeyListener(OnKeyListener mDialogKeyListener) {
            mmDialogKeyListener = mDialogKeyListener;
            return this;
        }

        public Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack mQuickRegisterCallback) {
            this.mmQuickRegisterCallback = mQuickRegisterCallback;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener mmBackdClick) {
            this.mmBackdClick = mmBackdClick;
            return this;
        }

        public Builder setMmRegisterClick(View.OnClickListener mmRegisterClick) {
            this.mmRegisterClick = mmRegisterClick;
            return this;
        }

        public Builder setMmBackToChooseClick(View.OnClickListener mmBackToChooseClick) {
            this.mmBackToChooseClick = mmBackToChooseClick;
            return this;
        }

        public Builder setMmXieyiClick(View.OnClickListener mmXieyiClick) {
            this.mmXieyiClick = mmXieyiClick;
            return this;
        }

        /**
         * Private, so the listeners are copied onto the fragment only on the way to show.
         */
        private PlatformQuickRegisterDialog create(Context con) {
            PlatformQuickRegisterDialog dialog = new PlatformQuickRegisterDialog(con);
            dialog.setArguments(mmBundle);
            dialog.setmRegisterClick(mmRegisterClick);
            dialog.setBackToChoose(mmBackToChooseClick);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setmQuickRegisterCallback(mmQuickRegisterCallback);
            dialog.setmBackClick(mmBackdClick);
            dialog.setmXieyiClick(mmXieyiClick);
            return dialog;
        }

        /**
         * Logs and returns null when fm is null; otherwise it uses the standard
         * DialogFragment.show, whose commit does not allow state loss.
         */
        public PlatformQuickRegisterDialog show(Context con, FragmentManager fm) {
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformQuickRegisterDialog dialog = create(con);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            dialog.show(fm, TAG);
            return dialog;
        }
    }
}
