/*
 * Shows a frameless dialog with account, password and optional name and ID-number fields. When the
 * register button is pressed, it passes their trimmed values, plus a sysid and syspwd, to a
 * PlatformYoukeRegisterCallBack. The nested Builder collects the listeners and the callback, then
 * creates the fragment with the Context that every resource lookup uses and shows it through a
 * FragmentManager. onCreate sets the style, onCreateView inflates the layout by name and wires the
 * listeners, and onStart sizes and centers the window from the screen size. The name and ID rows
 * appear only when MCHConstant reports rz as "1", and the register button is enabled only while
 * the xieyi checkbox is ticked.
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
import android.widget.TextView;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * Description: 游客账号注册界面
 */

public class PlatformYoukeRegisterDialog extends DialogFragment {
    private static final String TAG = "PlatformYoukeRegisterDialog";

    protected static final String KEY_ACCOUNT = "mc_account";
    protected static final String KEY_PASSWORD = "mc_password";
    /**
     * Context used to resolve every layout, id and style by name. Only the one-argument
     * constructor sets it, so an instance built with the no-argument constructor has none and
     * onCreateView returns no content.
     */
    private Context con;
    /**
     * Optional; it receives back key events after the dialog has dismissed itself.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;
    /**
     * Runs when the xieyi text is tapped. That listener calls it directly, so it must be set
     * before the text can be tapped.
     */
    private View.OnClickListener mXieyiClick;
    /**
     * Runs after the dialog dismisses itself from the back image. It is called directly, so it
     * must be set before that image is tapped.
     */
    private View.OnClickListener mBackClick;
    /**
     * Receives the form values on register; while it is null, tapping register does nothing.
     */
    private PlatformYoukeRegisterCallBack mYoukeRegisterCallback;
    EditText txtAccount;
    EditText txtPassword;
    EditText txtName;
    EditText txtIdcard;
    /**
     * Rows wrapping the name and ID inputs; initPublicSwitch shows or hides both together.
     */
    LinearLayout name;
    LinearLayout idcard;

    /**
     * Kept as a field so the xieyi checkbox listener can enable or disable it.
     */
    private Button btnRegister;

    public PlatformYoukeRegisterDialog() {

    }

    /**
     * The constructor that Builder uses; the Context is kept for resource lookups by name.
     */
    public PlatformYoukeRegisterDialog(Context con) {
        this.con = con;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a Context no resource id can be resolved, so no view is returned and the dialog
        // has no content.
        if (con == null)
            return null;
        View containerView = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkeregister"), container, false);
        txtAccount = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_account"));
        txtPassword = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_password"));
        // Starts with the password masked. The typeface is reset because a password input type
        // switches the field to a monospace typeface.
        txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        txtPassword.setTypeface(Typeface.DEFAULT);

        name = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ykregister_xm"));
        idcard = (LinearLayout) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_qregister_sfz"));
        txtName = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_ykregister_xm"));
        txtIdcard = (EditText) containerView.findViewById(DialogUtil.getIdByName(con, "id", "edt_mc_platform_ykregister_sfz"));

        btnRegister = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "btn_mc_platform_quickregister"));
        btnRegister.setOnClickListener(new View.OnClickListener() {
            private String syspwd;

            @Override
            public void onClick(View v) {
                // Prefers the syspwd held in PersonalCenterModel's channelAndGame and falls back
                // to the "ykpassword" preference only when that is null or empty. The sysid is
                // always read from channelAndGame, with no fallback.
                if(!TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getSyspwd())){
                    syspwd = PersonalCenterModel.getInstance().channelAndGame.getSyspwd();
                }else{
                    syspwd = PreSharedManager.getString("ykpassword", con);
                }
                // Every field is trimmed, so input of only spaces arrives as an empty string. Name
                // and ID text are read and sent even when their rows are hidden.
                if (mYoukeRegisterCallback != null)
                    mYoukeRegisterCallback.platformRegister(txtAccount.getText().toString().trim(), txtPassword.getText().toString().trim(),PersonalCenterModel.getInstance().channelAndGame.getSysid(),
                            syspwd,txtName.getText().toString().trim(),txtIdcard.getText().toString().trim());
            }
        });
        ImageView tochoose = (ImageView) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_youke_register_back"));
        tochoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies mBackClick. dismissAllowingStateLoss does not
                // throw when the host's state has already been saved.
                dismissAllowingStateLoss();
                mBackClick.onClick(v);
            }
        });

        final CheckBox show = (CheckBox) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_show_password_youke"));

        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again and restores
                // the default typeface.
                if (show.isChecked()) {
                    txtPassword.setInputType(InputType.TYPE_CLASS_TEXT);

                } else {
                    txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    txtPassword.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        final CheckBox xieyi = (CheckBox) containerView.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_check_yk"));
        // The register button follows this checkbox: enabled when ticked, disabled when not.
        xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnRegister.setEnabled(true);
                } else {
                    btnRegister.setEnabled(false);
                }
            }
        });

        // Ticked after the listener is attached. If the box starts unticked, the change runs the
        // listener and enables the register button.
        xieyi.setChecked(true);

        TextView tvXieyi = (TextView) containerView.findViewById(DialogUtil.getIdByName(con, "id", "mch_xieyi_tv_yk"));
        tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXieyiClick.onClick(v);
            }
        });

        // Stops the back key and outside touches from cancelling the dialog, so back is handled
        // only by the key listener below.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog, forwards the event and returns true to consume it.
                // Events are not filtered by action, so the forwarded listener gets each back
                // event, such as key down and key up. Other keys return false and keep their
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null)
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    return true;
                }
                return false;
            }
        });

        // Runs after the two rows have been found, because it sets their visibility.
        initPublicSwitch();

        return containerView;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmXieyiClick(View.OnClickListener mXieyiClick) {
        this.mXieyiClick = mXieyiClick;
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
        // The style has to be set here because the dialog that uses it is built after onCreate.
        DialogUtil.closeIfRecreated(this, con);
        // The style is resolved by name from con.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
    }

    private void initPublicSwitch() {
        // Calling "1".equals keeps a null rz from throwing; any other value, null included, hides
        // both rows.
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

        // Landscape or square screens get half the width and portrait screens 87%. For a 1080x2340
        // portrait display the width is (int)(1080*0.87) = 939 px; for 2340x1080 landscape it is
        // 1170 px.
        if (width >= height) {
            size = 0.50f;
        } else {
            size = 0.87f;
        }

        // The attributes object is edited in place before super.onStart shows the dialog, so the
        // window is added with these values.
        window.getAttributes().width = (int) (windowSize.x * size);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();

    }

    /**
     * Gathers the listeners, the callback and the account and password values before a Context is
     * known; none of them reaches a dialog until show.
     */
    public static class Builder {
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmXieyiClick;
        private View.OnClickListener mmBackdClick;
        private PlatformYoukeRegisterCallBack mmQuickRegisterCallback;

        public Builder setAccount(CharSequence account) {
            // Stored under KEY_ACCOUNT in the bundle that becomes the fragment's arguments.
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

        public Builder setMmXieyiClick(View.OnClickListener mXieyiClick) {
            this.mmXieyiClick = mXieyiClick;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener mBackClik) {
            this.mmBackdClick = mBackClik;
            return this;
        }

        /**
         * Private, so show is the only way to get a dialog from the Builder; it copies each
         * collected value onto the new instance.
         */
        private PlatformYoukeRegisterDialog create(Context con) {
            PlatformYoukeRegisterDialog dialog = new PlatformYoukeRegisterDialog(con);
            dialog.setArguments(this.mmBundle);
            dialog.setmXieyiClick(this.mmXieyiClick);
            dialog.setmDialogKeyListener(this.mmDialogKeyListener);
            dialog.setmYoukeRegisterCallback(mmQuickRegisterCallback);
            dialog.setmBackClick(this.mmBackdClick);
            return dialog;
        }

        public PlatformYoukeRegisterDialog show(Context con, FragmentManager fm) {
            // A null FragmentManager is logged and yields null instead of a dialog, so callers
            // must check the result.
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformYoukeRegisterDialog dialog = create(con);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            // Added under TAG, the name the FragmentManager can later use to find this fragment.
            dialog.show(fm, TAG);
            return dialog;
        }
    }
}
