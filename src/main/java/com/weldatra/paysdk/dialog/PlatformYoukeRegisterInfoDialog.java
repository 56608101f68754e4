/*
 * Shows the same named layout as PlatformYoukeRegisterDialog: a registration form with account,
 * password and optional name and ID-number fields. On register, it passes their trimmed values,
 * plus a sysid and syspwd, to a PlatformYoukeRegisterCallBack. No xieyi checkbox is wired here, so
 * nothing in this code changes the register button's enabled state. The nested Builder gathers the
 * callback and the back-image and back-key listeners, then shows the dialog through a
 * FragmentManager. onCreate sets the style, onCreateView builds and wires the views, and onStart
 * sizes the window, giving portrait screens 85% of the width.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * Description: 用户注册
 */

public class PlatformYoukeRegisterInfoDialog extends DialogFragment {
    private static final String TAG = "PlatformYoukeRegisterInfoDialog";

    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";
    /**
     * Context used for every resource lookup by name. It is null after the no-argument
     * constructor, in which case onCreateView returns no content.
     */
    private Context con;
    /**
     * Optional; it is notified of back key events after the dialog has dismissed itself.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;
    /**
     * Called directly when the back image is tapped, so it must be set before then.
     */
    private View.OnClickListener mBackClick;
    /**
     * Receives the form values on register; while it is null, the button does nothing.
     */
    private PlatformYoukeRegisterCallBack mYoukeRegisterCallback;
    EditText txtAccount;
    EditText txtPassword;
    EditText txtName;
    EditText txtIdcard;
    /**
     * Rows around the name and ID inputs, shown or hidden together by initPublicSwitch.
     */
    LinearLayout name;
    LinearLayout idcard;

    public PlatformYoukeRegisterInfoDialog() {

    }

    public PlatformYoukeRegisterInfoDialog(Context con) {
        this.con = con;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No Context means no resource ids, so no view is produced.
        if (con == null)
            return null;
        View containerView = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkeregister"), container, false);
        txtAccount = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_account"));
        txtPassword = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_password"));
        // Starts masked, with the typeface reset because a password input type switches to a
        // monospace typeface.
        txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        txtPassword.setTypeface(Typeface.DEFAULT);

        name = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ykregister_xm"));
        idcard = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_qregister_sfz"));
        txtName = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_ykregister_xm"));
        txtIdcard = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_ykregister_sfz"));

        Button btnRegister = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_quickregister"));
        btnRegister.setOnClickListener(new View.OnClickListener() {
            private String syspwd;

            @Override
            public void onClick(View v) {
                // The syspwd comes from channelAndGame when it is non-empty and otherwise from the
                // "ykpassword" preference. The sysid always comes from channelAndGame.
                if(!TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getSyspwd())){
                    syspwd = PersonalCenterModel.getInstance().channelAndGame.getSyspwd();
                }else{
                    syspwd = PreSharedManager.getString("ykpassword", con);
                }
                // All four fields are trimmed, and name and ID are sent even when their rows are
                // hidden.
                if (mYoukeRegisterCallback != null)
                    mYoukeRegisterCallback.platformRegister(txtAccount.getText().toString().trim(), txtPassword.getText().toString().trim(),PersonalCenterModel.getInstance().channelAndGame.getSysid(),
                            syspwd,txtName.getText().toString().trim(),txtIdcard.getText().toString().trim());
            }
        });
        ImageView tochoose = (ImageView) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_back"));
        tochoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without failing after the state has been saved, then hands the click
                // to mBackClick.
                dismissAllowingStateLoss();
                mBackClick.onClick(v);
            }
        });

        final CheckBox show = (CheckBox) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password_youke"));

        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain text; unchecked re-masks the field and restores the default
                // typeface.
                if (show.isChecked()) {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    txtPassword.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        // Blocks cancel by back key and outside touch, leaving back to the key listener below.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses, forwards the event and consumes it by returning true. There is
                // no check of the event action, so each back event the dialog receives is
                // forwarded. Any other key returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null)
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    return true;
                }
                return false;
            }
        });
        // Must follow the lookups of the two rows, whose visibility it sets.
        initPublicSwitch();
        return containerView;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmYoukeRegisterCallback(PlatformYoukeRegisterCallBack mYoukeRegisterCallback) {
        this.mYoukeRegisterCallback = mYoukeRegisterCallback;
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because the dialog that uses it is created afterwards.
        DialogUtil.closeIfRecreated(this, con);
        // The style is resolved by name from con.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
    }

    private void initPublicSwitch() {
        // A null or non-"1" rz hides both rows, and comparing from the literal avoids a null
        // dereference.
        if ("1".equals(MCHConstant.getInstance().getRz())) {
            name.setVisibility(View.VISIBLE);
            idcard.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.GONE);
            idcard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {

        Window window = getDialog().getWindow();

        WindowManager wm = window.getWindowManager();

        Point windowSize = new Point();

        wm.getDefaultDisplay().getSize(windowSize);

        int width = windowSize.x;

        int height = windowSize.y;

        float size;

        // Landscape or square screens use half the width and portrait screens 85%. For example, a
        // 1080x2340 portrait screen gives (int)(1080*0.85) = 918 px, and 2340x1080 landscape gives
        // 1170 px.
        if (width >= height) {
            size = 0.50f;
        } else {
            size = 0.85f;
        }

        // Edited in place before super.onStart shows the dialog, so the window opens at this size.
        window.getAttributes().width = (int) (windowSize.x * size);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();

    }

    /**
     * Collects the callback, listeners and account and password values; they are applied to a
     * dialog only inside show.
     */
    public static class Builder {
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmBackdClick;
        private PlatformYoukeRegisterCallBack mmQuickRegisterCallback;

        public Builder setAccount(CharSequence account) {
            // Put under KEY_ACCOUNT in the bundle that create sets as the fragment's arguments.
            this.mmBundle.putCharSequence(KEY_ACCOUNT, account);
            return this;
        }

        public Builder setPassword(CharSequence pwd) {
            this.mmBundle.putCharSequence(KEY_PASSWORD, pwd);
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
            this.mmDialogKeyListener = mDialogKeyListener;
            return this;
        }

        public Builder setQuickRegisterCallback(PlatformYoukeRegisterCallBack mYoukeRegisterCallback) {
            this.mmQuickRegisterCallback = mYoukeRegisterCallback;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener mBackClik) {
            this.mmBackdClick = mBackClik;
            return this;
        }

        /**
         * Reachable only through show; it passes each collected value to the new dialog.
         */
        private PlatformYoukeRegisterInfoDialog create(Context con) {
            PlatformYoukeRegisterInfoDialog dialog = new PlatformYoukeRegisterInfoDialog(con);
            dialog.setArguments(this.mmBundle);
            dialog.setmDialogKeyListener(this.mmDialogKeyListener);
            dialog.setmYoukeRegisterCallback(mmQuickRegisterCallback);
            dialog.setmBackClick(this.mmBackdClick);
            return dialog;
        }

        public PlatformYoukeRegisterInfoDialog show(Context con, FragmentManager fm) {
            // Without a FragmentManager nothing is shown; the error is logged and null is
            // returned.
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformYoukeRegisterInfoDialog dialog = create(con);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            // Shown under TAG so the FragmentManager can locate this fragment by that name.
            dialog.show(fm, TAG);
            return dialog;
        }
    }
}
