/*
 * Shows a fixed, non-cancelable prompt with a message, two buttons and a checkbox, created and
 * shown through the nested Builder. The Builder copies its click listeners and key listener into a
 * new instance, attaches its Bundle as arguments and shows it under TAG. Each button handler
 * dismisses the dialog first and then forwards the click to the matching Builder listener. The
 * checkbox writes the "paytip" preference as soon as it changes, whichever button is later
 * pressed. onStart sizes the window from the screen shape before the base class shows it.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;

public class PlatformZhifuYoukeDialog extends DialogFragment {
    private static final String TAG = "PlatformZhifuYoukeDialog";
    /**
     * Message placed in the hint TextView; only the two-argument constructor sets it.
     */
    protected String content;
    /**
     * Context used for every resource lookup and preference write; it stays null under the
     * no-argument constructor, which Android uses when it recreates a fragment, and onCreateView
     * then returns no view.
     */
    private Context con;
    private View.OnClickListener mRegisterClick;
    private View.OnClickListener mLogin;
    protected DialogInterface.OnKeyListener mDialogKeyListener;
    LinearLayout yaoqingren;
    Button denglu;
    EditText inviter;
    Button btnRegister;
    Button tologin;
    public PlatformZhifuYoukeDialog() {
    }
    public PlatformZhifuYoukeDialog(Context con, String content) {
        this.con = con;
        this.content = content;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the possibly-null con to DialogUtil before the style is applied; the style id is
        // resolved by name at runtime, not through a generated R field.
        DialogUtil.closeIfRecreated(this, con);
        setStyle(
            DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
    }
    @Override
    public void onStart() {
        Window window          = getDialog().getWindow();
        WindowManager wm       = window.getWindowManager();
        Point          windowSize = new Point();
        wm.getDefaultDisplay().getSize(windowSize);
        int   width  = windowSize.x;
        int   height = windowSize.y;
        float size;
        // Landscape or square screens get half the width, portrait screens 80%: 1920x1080 gives
        // 960 px, 1080x1920 gives 864 px.
        if (width >= height) {
            size = 0.5f;
        } else {
            size = 0.8f;
        }
        // The attributes are edited in place before super.onStart(), which shows the dialog, so
        // they are set when the window appears.
        window.getAttributes().width  = (int) (windowSize.x * size);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }
    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title removal must be requested before content is attached to the window, so it comes
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps can't dismiss it, so the buttons are the way out.
        setCancelable(false);
        // Without a context no layout or id can be resolved, so the dialog shows no content.
        if (con == null) {
            return null;
        }
        View containerView = inflater.inflate(
            DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_youkelogin_hint"), container,
            false);
        Button toRegister = (Button) containerView.findViewById(
            DialogUtil.getIdByName(con, "id", "mch_hint_to_register"));
        toRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hands the click to the Builder's register listener;
                // dismissAllowingStateLoss avoids an exception if the host's state is already
                // saved.
                dismissAllowingStateLoss();
                mRegisterClick.onClick(v);
            }
        });
        Button toLogin = (Button) containerView.findViewById(
            DialogUtil.getIdByName(con, "id", "mch_hint_to_login"));
        // The layout's label is replaced with a fixed "Pay" caption; this button forwards to the
        // Builder's go-click listener.
        toLogin.setText("Pay");
        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                mLogin.onClick(v);
            }
        });
        TextView tv = (TextView) containerView.findViewById(
            DialogUtil.getIdByName(con, "id", "mch_hint_tv"));
        // String concatenation turns a null content into the visible text "null".
        tv.setText("" + content + "");
        CheckBox check = (CheckBox) containerView.findViewById(
            DialogUtil.getIdByName(con, "id", "mch_hint_check"));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Remember whether the pay tip should be suppressed
                if (isChecked) {
                    // Checked stores "no" under "paytip" and unchecking stores an empty string, so
                    // each toggle overwrites the saved value at once.
                    PreSharedManager.setString("paytip", "no", PlatformZhifuYoukeDialog.this.con);
                } else {
                    PreSharedManager.setString("paytip", "", PlatformZhifuYoukeDialog.this.con);
                }
            }
        });
        return containerView;
    }
    public void setmRegisterClick(View.OnClickListener mRegisterClick) {
        this.mRegisterClick = mRegisterClick;
    }
    public void setmLogin(View.OnClickListener mLogin) {
        this.mLogin = mLogin;
    }
    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }
    /**
     * Holds listeners before any dialog exists, so callers can chain setters and then call show.
     */
    public static class Builder {
        private Bundle                       mmBundle;
        private View.OnClickListener         mmRegisterClick;
        private View.OnClickListener         mmGoClick;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        public Builder() {
            mmBundle = new Bundle();
        }
        public Builder setMmDialogKeyListener(
            DialogInterface.OnKeyListener mmDialogKeyListener) {
            this.mmDialogKeyListener = mmDialogKeyListener;
            return this;
        }
        public Builder setMmGoClick(View.OnClickListener mmGoClick) {
            this.mmGoClick = mmGoClick;
            return this;
        }
        public Builder setMmRegisterClick(View.OnClickListener mmRegisterClick) {
            this.mmRegisterClick = mmRegisterClick;
            return this;
        }
        /**
         * mmGoClick becomes the Pay button's listener and mmRegisterClick the register button's;
         * the Builder's Bundle instance becomes the arguments.
         */
        private PlatformZhifuYoukeDialog create(Context con, String content) {
            PlatformZhifuYoukeDialog dialog = new PlatformZhifuYoukeDialog(con, content);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(this.mmDialogKeyListener);
            dialog.setmLogin(mmGoClick);
            dialog.setmRegisterClick(mmRegisterClick);
            return dialog;
        }
        public PlatformZhifuYoukeDialog show(Context con, String content,
            FragmentManager fm) {
            // Without a FragmentManager nothing is created and the caller receives null.
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformZhifuYoukeDialog dialog = create(con, content);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            // Shown under TAG, so the fragment can be found by that tag afterwards.
            dialog.show(fm, TAG);
            return dialog;
        }
    }
}
