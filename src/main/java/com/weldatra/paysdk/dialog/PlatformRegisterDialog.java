/*
 * Builds and runs a registration dialog. Builder collects listeners and a
 * PlatformRegisterCallback, and show() creates the fragment, shows it and adds it as a
 * SecondsWatcher on TimeFactory's time-change source. onCreateView finds every view by resource
 * name through DialogUtil. Each leave action removes that watcher and dismisses before it forwards
 * to the supplied listener, and the register button hands trimmed field text to the callback.
 * Countdown values reach updateSeconds, which posts them to secondsHandler so the
 * verification-code button changes on the handler's thread.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.callback.PlatformRegisterCallback;
import com.weldatra.paysdk.callback.RefreshVerifyCode;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 注册界面
 *
 */
public class PlatformRegisterDialog extends DialogFragment implements SecondsWatcher {

    /**
     * Used as the log tag and also as the fragment tag passed to show().
     */
    private final static String TAG = "PlatformRegisterDialog";

    /**
     * Listeners and callback are filled in by Builder.create() through the setters below, and they
     * are read only when a click or key event happens.
     */
    private View.OnClickListener mBackClick, mXieyiClick;
    private PlatformRegisterCallback mRegisterCallback;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private View.OnClickListener backToChoose;
    private View.OnClickListener mQuickRegisterClick;
    /**
     * Needed for every resource lookup and for the drawables in secondsHandler. The no-arg
     * constructor leaves it null.
     */
    private Context con;

    /**
     * Assigned in onCreateView and read later by the register and verification-code click
     * listeners.
     */
    EditText edtAccount;
    EditText edtPassword;
    EditText edtMessage;
    EditText inviter;//邀请人
    LinearLayout yaoqingren;//邀请人栏
    EditText txtname;//真实姓名
    EditText txtidcard;//身份证
    LinearLayout name;//真实姓名栏
    LinearLayout idcard;//身份证栏


    /**
     * Its text, enabled state and background are driven by secondsHandler from countdown updates.
     */
    Button btnGetPhoneValidateMessage;


    public PlatformRegisterDialog(){}

    public PlatformRegisterDialog(Context con){
        this.con = con;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Without a context no resource id can be resolved, so the dialog gets no content view.
    	if( con == null ) {
    		return null;
    	}
        View containerView = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_register"), container, false);

        edtAccount = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_account"));
        edtPassword = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_password"));
        edtMessage = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_msg"));
        // The password starts masked. The typeface is reset because the password variation can
        // switch the field to a monospace font.
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtPassword.setTypeface(Typeface.DEFAULT);
        inviter = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_inviter"));
        yaoqingren = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_yaoqingren"));
        name = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_register_xm"));
        idcard = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_register_sfz"));
        txtname = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_xm"));
        txtidcard = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_register_sfz"));
        // Must run after the row views above are found, because it changes their visibility.
        initPublicSwitch();
        final CheckBox show = (CheckBox) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password_register"));
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text. Unchecked restores masking and the
                // default typeface again.
                if(show.isChecked()){
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }else{
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edtPassword.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        Button btnBackRegister = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_registertologin"));
        ImageView backChoose = (ImageView) containerView.findViewById(DialogUtil.getIdByName(con,"id","qw_register_back"));
        backChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher is removed before dismissing so countdown updates stop reaching this
                // dialog.
                TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformRegisterDialog.this);
                dismissAllowingStateLoss();
                backToChoose.onClick(v);
            }
        });
        btnBackRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no back listener set, the button does nothing and the dialog stays open.
                if (mBackClick!= null) {
                    TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformRegisterDialog.this);
                    dismissAllowingStateLoss();
                    mBackClick.onClick(v);
                }
            }
        });


        Button btnQuickRegister = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "btn_reg"));
        btnQuickRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQuickRegisterClick!= null) {
                    TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformRegisterDialog.this);
                    dismissAllowingStateLoss();
                    mQuickRegisterClick.onClick(v);
                }
            }
        });

        // Kept in a field, declared further down, so the agreement checkbox listener can enable or
        // disable it.
        btnRegister = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_register"));
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRegisterCallback != null) {
                    // Arguments in order: account, password, message code, an empty string,
                    // inviter, real name, ID number, each trimmed. Hidden rows still pass their
                    // text, which is empty if never typed.
                    mRegisterCallback.platformRegister(edtAccount.getText().toString().trim(), edtPassword.getText().toString().trim(), edtMessage.getText().toString().trim(), "", inviter.getText().toString().trim(), txtname.getText().toString().trim(), txtidcard.getText().toString().trim());
                }
            }
        });
         CheckBox xieyi = (CheckBox)containerView.findViewById(DialogUtil.getIdByName(con,"id","mch_xieyi_check"));

        // The register button is enabled only while the agreement box is checked.
        xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    btnRegister.setEnabled(true);
                }else {
                    btnRegister.setEnabled(false);
                }
            }
        });
        // Set after the listener is attached. The listener fires only if this changes the box's
        // state, and from then on the button follows the box.
        xieyi.setChecked(true);
        TextView tvXieyi = (TextView)containerView.findViewById(DialogUtil.getIdByName(con,"id","mch_xieyi_tv"));
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXieyiClick.onClick(v);

            }
        });
        btnGetPhoneValidateMessage = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "msg_mm"));
        btnGetPhoneValidateMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mRegisterCallback != null ) {
                    // The phone number sent is the account field's text. refreshCode is handed
                    // along for the callback to report a verification code.
                    mRegisterCallback.getPhoneValidateMessage(v, edtAccount.getText().toString().trim(), refreshCode);
                }
            }
        });

        // Not cancelable, so back does not close the dialog on its own. The key listener below
        // handles back instead.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Any KEYCODE_BACK event, press or release, unregisters, dismisses, forwards to
                // mDialogKeyListener when set and is consumed. Other keys are left to the default
                // handling.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformRegisterDialog.this);
                    dismissAllowingStateLoss();
                    if( mDialogKeyListener != null ) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        return containerView;
    }

    //初始化是否显示邀请人  真实姓名与身份证输入栏
    private void initPublicSwitch(){
        // The inviter row is shown only when getSw() returns "1". Otherwise it keeps the
        // visibility from the layout.
        if("1".equals(MCHConstant.getInstance().getSw())){
            yaoqingren.setVisibility(View.VISIBLE);
        }
        // Unlike the inviter row, the name and ID rows are always set explicitly: visible when
        // getRz() returns "1", gone for any other value including null.
        if("1".equals(MCHConstant.getInstance().getRz())){
            name.setVisibility(View.VISIBLE);
            idcard.setVisibility(View.VISIBLE);
        }else{
            name.setVisibility(View.GONE);
            idcard.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to the callback with each verification-code request.
     */
    RefreshVerifyCode refreshCode = new RefreshVerifyCode() {
        @Override
        public void showVerifyCode(VerifyCode vc) {
        }
    };

    /**
     * Setters are called by Builder.create before the dialog is shown. Since values are read at
     * event time, a later call replaces the listener for subsequent events.
     */
    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmRegisterCallback(PlatformRegisterCallback mRegisterCallback) {
        this.mRegisterCallback = mRegisterCallback;
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }
    public void setBackToChoose(View.OnClickListener backToChoose){
        this.backToChoose = backToChoose;
    }
    public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick){
        this.mQuickRegisterClick = mQuickRegisterClick;
    }


    public void setmXieyiClick(View.OnClickListener mXieyiClick){
        this.mXieyiClick = mXieyiClick;
    }
    /**
     * Created with the no-arg constructor, so it is bound to the looper of the thread that
     * constructs the dialog.
     */
    @SuppressLint("HandlerLeak")
    public Handler secondsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch( msg.what ) {
                case 0:
                    // Updates can arrive before onCreateView has run, because show() adds the
                    // watcher right after a show call that does not build the view at once.
                    if( btnGetPhoneValidateMessage != null ) {
                        String seconds = (String) msg.obj;
                        // "0" ends the countdown and restores the enabled button. Any other string
                        // becomes the button text, e.g. "59" shows 59 on a disabled button with
                        // the disabled background.
                        if( "0".equals(seconds) ) {
                            btnGetPhoneValidateMessage.setText("获取验证码");
                            btnGetPhoneValidateMessage.setEnabled(true);
                            btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num"));
                        } else {
                            btnGetPhoneValidateMessage.setEnabled(false);
                            btnGetPhoneValidateMessage.setText(seconds);
                            btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num_disable"));
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void updateSeconds(String seconds) {
        // Whatever thread calls this, the UI change happens in secondsHandler on its own looper.
        // what = 0 matches the only case handled there.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = seconds;
        secondsHandler.sendMessage(msg);
    }

    /**
     * Assigned in onCreateView and toggled by the agreement checkbox listener.
     */
    private Button btnRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives this fragment and con, which is null when the fragment was built by the no-arg
        // constructor.
        DialogUtil.closeIfRecreated(this, con);
        // No frame, with the custom style resolved by name through con.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }

    @Override
    public void onStart() {
        // Attributes are changed before super.onStart shows the dialog. Width is a fraction of the
        // screen: 1080x1920 portrait gives 0.82, so (int) 885.6 = 885 px, and 1920x1080 landscape
        // gives 0.5, so 960 px. A square screen counts as landscape.
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point windowSize = new Point();
        wm.getDefaultDisplay().getSize(windowSize);
        int width = windowSize.x;
        int height = windowSize.y;
        float size = 0.82f;
        if (width >= height) {
            size = 0.5f;
        }
        window.getAttributes().width = (int) (windowSize.x * size);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    /**
     * Collects listeners and then builds and shows a configured dialog in one call. Setters return
     * the builder for chaining, except setPhoneCheckNumber.
     */
    public static class Builder {
        /**
         * Set as the fragment's arguments. Nothing is put into it.
         */
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmBackdClick;
        private PlatformRegisterCallback mmRegisterCallback;
        private View.OnClickListener mmPhoneCheckNumber;
        private View.OnClickListener mmBackToChooseClick;
        private View.OnClickListener mmXieyiClick;

        public Builder setQuickRegisterClick(View.OnClickListener mQuickRegisterClick){
            this.mmQuickRegisterClick = mQuickRegisterClick;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
            this.mmDialogKeyListener = dialogKeyListener;
            return this;
        }

        public Builder setMmBackToChooseClick(View.OnClickListener backToChoose){
            this.mmBackToChooseClick = backToChoose;
            return this;
        }
        public Builder setRegisterCallback(PlatformRegisterCallback mRegisterCallback) {
            this.mmRegisterCallback = mRegisterCallback;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener mBackdClick) {
            this.mmBackdClick = mBackdClick;
            return this;
        }
        public void setPhoneCheckNumber(View.OnClickListener mPhoneCheckNumber){
            this.mmPhoneCheckNumber = mPhoneCheckNumber;
        }
        public Builder setMmXieyiClick(View.OnClickListener mmXieyiClick){
            this.mmXieyiClick = mmXieyiClick;
            return this;
        }
        private View.OnClickListener mmQuickRegisterClick;
        /**
         * Only show() calls this. It copies every collected listener onto a new dialog bound to
         * the given context.
         */
        private PlatformRegisterDialog create(Context cn) {
            PlatformRegisterDialog mmPlatformRegisterDialog = new PlatformRegisterDialog(cn);
            mmPlatformRegisterDialog.setArguments(mmBundle);
            mmPlatformRegisterDialog.setmDialogKeyListener(mmDialogKeyListener);
            mmPlatformRegisterDialog.setmRegisterCallback(mmRegisterCallback);
            mmPlatformRegisterDialog.setmBackClick(mmBackdClick);
            mmPlatformRegisterDialog.setBackToChoose(mmBackToChooseClick);
            mmPlatformRegisterDialog.setmQuickRegisterClick(mmQuickRegisterClick);
            mmPlatformRegisterDialog.setmXieyiClick(mmXieyiClick);
            return mmPlatformRegisterDialog;
        }

        public PlatformRegisterDialog show(Context con,FragmentManager fm) {
            // With no fragment manager, nothing is created or registered, and the caller gets
            // null.
            if( fm == null ) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformRegisterDialog dialog = create(con);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            dialog.show(fm, TAG);
            // Registered after show so the dialog starts receiving countdown updates. Every leave
            // path in the dialog removes it again.
            TimeFactory.creator(1).getTimeChange().addWatcher(dialog);
            return dialog;
        }
    }
}
