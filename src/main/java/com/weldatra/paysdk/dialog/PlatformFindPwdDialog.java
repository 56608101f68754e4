/*
 * Runs a two-step password reset inside a dialog. First the user enters an account and a
 * verification code, which are checked through VerifyEmailProcess. After a success message, the
 * same layout swaps to two new-password fields, and the matching password goes to the
 * find-password callback together with the saved account and code. The Builder registers the
 * dialog as a SecondsWatcher when it shows it, and each countdown tick is posted to
 * secondsHandler, whose other cases handle the verification outcome. Each action that dismisses
 * the dialog removes the watcher first.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldatra.paysdk.callback.PlatformFindPwdCallback;
import com.weldatra.paysdk.callback.PlatformInfoCallback;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.http.process.VerifyEmailProcess;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 忘记密码对话框
 */
public class PlatformFindPwdDialog extends DialogFragment implements SecondsWatcher {
    private static final String TAG = "PlatformFindPwdDialog";
    /**
     * Resolves every layout, id, drawable and style by name, and is used for toasts. It stays null
     * with the no-argument constructor, and then onCreateView builds no view.
     */
    private Context con;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private PlatformFindPwdCallback findCallback;
    private PlatformInfoCallback infoCallback;
    //返回点击
    private View.OnClickListener mBackClick;
    //立即注册
    private View.OnClickListener mQuickRegisterClick;
    /**
     * Run by the back arrow image after the dialog dismisses itself; the login button runs
     * mBackClick instead.
     */
    private View.OnClickListener backToChoose;

    EditText edtAccount, edtPassword, edtPassword2, edtMessage;//输入框
    Button btnNext, btnGetPhoneValidateMessage;//下一步,获取验证码
    LinearLayout llPhone, llYzm, llNewpwd, llNewpwd2;
    /**
     * Captured when the first step is submitted and kept, so the second step can pass them to
     * findCallback with the new password.
     */
    String phone, code;
    public void setmQuickRegisterClick(View.OnClickListener mQuickRegisterClick) {
        this.mQuickRegisterClick = mQuickRegisterClick;
    }
    public PlatformFindPwdDialog() {

    }

    /**
     * Builder.create uses this constructor; the lint suppression permits a fragment constructor
     * that takes arguments.
     */
    @SuppressLint("ValidFragment")
    public PlatformFindPwdDialog(Context con) {
        this.con = con;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(con == null)
            return null;
        View containerView = inflater.inflate(
                DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_findpassword"), container, false);
        edtAccount = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpassword_phone"));
        edtMessage = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpassword_yzm"));
        edtPassword = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_pwd"));
        edtPassword2 = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_pwd2"));
        llPhone = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ll_findpwd_phone"));
        // Starting state: the account and code rows are visible and both password rows are hidden.
        // llPhone's visibility later acts as the step flag that the next button reads.
        llPhone.setVisibility(View.VISIBLE);
        llYzm = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ll_findpwd_yzm"));
        llYzm.setVisibility(View.VISIBLE);
        llNewpwd = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ll_findpwd_pwd"));
        llNewpwd.setVisibility(View.GONE);
        llNewpwd2 = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_ll_findpwd_pwd2"));
        llNewpwd2.setVisibility(View.GONE);
        //注册
        Button register = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_register"));
        //已有账号直接登录
        Button toLogin = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_choose"));
        toLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every exit path removes this dialog from the countdown watchers added in
                // Builder.show before dismissing, and runs the supplied listener last.
                TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformFindPwdDialog.this);
                dismissAllowingStateLoss();
                mBackClick.onClick(v);
            }
        });
        ImageView backChoose = (ImageView) containerView.findViewById(DialogUtil.getIdByName(con, "id",
                "qw_findpassword_back"));
        backChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformFindPwdDialog.this);
                dismissAllowingStateLoss();
                backToChoose.onClick(v);
            }
        });
        //立即注册
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no register listener set, the click does nothing and the dialog stays open
                // and registered.
                if (mQuickRegisterClick != null) {
                    TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformFindPwdDialog.this);
                    dismissAllowingStateLoss();
                    mQuickRegisterClick.onClick(v);
                }
            }
        });
        //完成的点击
        btnNext = containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_findpwd_button"));
        btnNext.setOnClickListener(new View.OnClickListener() {
            private String newpwd;
            private String newpwd2;

            @Override
            public void onClick(View v) {
                // The dialog is still on the account and code step.
                if (llPhone.getVisibility() == View.VISIBLE) {
                    phone = edtAccount.getText().toString().trim();
                    code = edtMessage.getText().toString().trim();
                // The two empty checks do not return, so an empty account and an empty code give
                // two toasts on one click. The request is sent only when both are present.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(con, "Please use the Email/ID to obtain the verification code");
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(con, "please enter verification code");
                }
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                    VerifyEmailProcess emailProcess = new VerifyEmailProcess(con);
                    emailProcess.setAccount(phone);
                    emailProcess.setVcode(code);
                    // secondsHandler handles VERIFY_EMAIL_SUCCESS by switching to the password
                    // step and VERIFY_EMAIL_FAIL by showing the returned text.
                    emailProcess.post(secondsHandler);
                }
                } else {
                    // Second step, reached once verifyEmail has hidden llPhone. Checks stop at the
                    // first failure: missing password, missing confirmation, then mismatch. For
                    // example, "abc" and "abd" toast the mismatch message and nothing is sent.
                    newpwd = edtPassword.getText().toString().trim();
                    newpwd2 = edtPassword2.getText().toString().trim();
                    if (TextUtils.isEmpty(newpwd)) {
                        ToastUtil.showToast(con, "Please enter a new password");
                        return;
                    }
                    if (TextUtils.isEmpty(newpwd2)) {
                        ToastUtil.showToast(con, "Please confirm the new password");
                        return;
                    }
                    if (!newpwd.equals(newpwd2)) {
                        ToastUtil.showToast(con, "The password is different");
                        return;
                    }
                    // Only matching passwords reach here; findCallback performs the reset and the
                    // dialog stays open.
                    if (newpwd.equals(newpwd2)) {
                        if (findCallback != null) {
                            findCallback.platformFindPwd(phone, code, newpwd);
                        }
                    }
                }
            }
        });
        //验证码
        btnGetPhoneValidateMessage = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id",
                        "qw_findpwd_yzm"));
        btnGetPhoneValidateMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requesting a code is delegated to infoCallback with the trimmed account, which
                // may be empty. Without a callback, only an error toast appears.
                if (infoCallback != null) {
                    String account = edtAccount.getText().toString().trim();
                    infoCallback.platformInfo(account);
                } else {
                    ToastUtil.showToast(con, "Network Error, please try again");
                }
            }
        });
        setCancelable(false);// 点击外部取消无效
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key unregisters the watcher, dismisses, and then forwards the event to
                // mDialogKeyListener if one is set. Returning true consumes the key so the
                // dialog's own back handling does not run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 手机返回键
                    TimeFactory.creator(1).getTimeChange().removeWatcher(PlatformFindPwdDialog.this);
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }
                    return true;
                }

                return false;
            }
        });
        return containerView;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setFindCallback(PlatformFindPwdCallback findCallback) {
        this.findCallback = findCallback;
    }

    public void setmBackClick(View.OnClickListener mBackClick) {
        this.mBackClick = mBackClick;
    }

    public void setBackToChoose(View.OnClickListener backToChoose) {
        this.backToChoose = backToChoose;
    }

    public void setInfoCallback(PlatformInfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    @SuppressLint("HandlerLeak")
    public Handler secondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // obj is the remaining seconds as a string. "0" re-enables the button with the text
            // Post and the normal background. Any other value, such as "42", disables it and shows
            // "42s". The null check covers ticks that arrive before onCreateView has found the
            // button.
            case 0:
                if (btnGetPhoneValidateMessage != null) {
                    String str = (String) msg.obj;
                    if ("0".equals(str)) {
                        btnGetPhoneValidateMessage.setText("Post");
                        btnGetPhoneValidateMessage.setEnabled(true);
                        btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num"));
                    } else {
                        btnGetPhoneValidateMessage.setEnabled(false);
                        btnGetPhoneValidateMessage.setText(str + "s");
                        btnGetPhoneValidateMessage.setBackgroundResource(DialogUtil.getIdByName(con, "drawable", "mc_login_reg_phone_num_disable"));
                    }
                }
                break;
            case Constant.VERIFY_EMAIL_SUCCESS:
                String str2 = (String) msg.obj;
                // VERIFY_EMAIL_SUCCESS means the code was accepted: switch to the new-password step, then show the
                // server text.
                verifyEmail();
                ToastUtil.showToast(con, str2);
                break;
            // The dialog stays on the code step, so the user can try again.
            case Constant.VERIFY_EMAIL_FAIL:
                String str = (String) msg.obj;
                ToastUtil.showToast(con, str);
                break;
            }
        }
    };

    @Override
    public void updateSeconds(String seconds) {
        Message msgWhat = new Message();
        msgWhat.what = 0;
        msgWhat.obj = seconds;
        secondsHandler.sendMessage(msgWhat);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRecreated(this, con);
        // con is used here as well.
        setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));

    }

    @Override
    public void onStart() {
        // Width is 0.5 of the display width when the display is at least as wide as tall, and 0.82
        // otherwise. A 1080 x 2340 display gives (int)(1080 * 0.82) = 885 px, and 1170 px in
        // landscape. Height wraps the content.
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        float scale = 0.82f;
        if(width>=height) {
            scale = 0.5f;
        }else {
            scale = 0.82f;
        }
        // Written into the window attributes before super.onStart(), which shows the dialog.
        window.getAttributes().width = (int) (size.x * scale);
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    /**
     * 忘记密码验证通过时调用
     */
    private void verifyEmail() {
        // Hiding llPhone also flips the next button to its password branch.
        llPhone.setVisibility(View.GONE);
        llYzm.setVisibility(View.GONE);
        llNewpwd.setVisibility(View.VISIBLE);
        llNewpwd2.setVisibility(View.VISIBLE);
        btnNext.setText("Confirm");
    }

    /**
     * Holds listeners and callbacks until create copies them into a new dialog. show then adds the
     * dialog and registers it with the countdown.
     */
    public static class Builder {
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private PlatformFindPwdCallback mmFindCallback;
        private PlatformInfoCallback mmInfoCallback;

        private View.OnClickListener mmBackdClick;
        private View.OnClickListener mmPhoneCheckNumber;
        private View.OnClickListener mmQuickRegisterClick;
        private View.OnClickListener mmBackToChooseClick;
        public Builder setQuickRegisterClick(View.OnClickListener mmQuickRegisterClick) {
            this.mmQuickRegisterClick = mmQuickRegisterClick;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener mmDialogKeyListener) {
            this.mmDialogKeyListener = mmDialogKeyListener;
            return this;
        }

        public Builder setMmBackToChooseClick(View.OnClickListener mmBackToChooseClick) {
            this.mmBackToChooseClick = mmBackToChooseClick;
            return this;
        }

        public Builder setFindCallback(PlatformFindPwdCallback mmFindCallback) {
            this.mmFindCallback = mmFindCallback;
            return this;
        }

        public Builder setBackdClick(View.OnClickListener mmBackdClick) {
            this.mmBackdClick = mmBackdClick;
            return this;
        }

        public void setPhoneCheckNumber(View.OnClickListener mmPhoneCheckNumber) {
            this.mmPhoneCheckNumber = mmPhoneCheckNumber;
        }

        public Builder setMmInfoCallback(PlatformInfoCallback mmInfoCallback) {
            this.mmInfoCallback = mmInfoCallback;
            return this;
        }

        private PlatformFindPwdDialog create(Context con) {
            PlatformFindPwdDialog dialog = new PlatformFindPwdDialog(con);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setFindCallback(mmFindCallback);
            dialog.setmBackClick(mmBackdClick);
            dialog.setBackToChoose(mmBackToChooseClick);
            dialog.setmQuickRegisterClick(mmQuickRegisterClick);
            dialog.setInfoCallback(mmInfoCallback);
            return dialog;
        }

        public PlatformFindPwdDialog show(Context con, FragmentManager fm) {
            // With no FragmentManager, nothing is shown and null is returned, so callers must
            // check the result.
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformFindPwdDialog dialog = create(con);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            dialog.show(fm, TAG);
            // The dialog registers after show is requested, so ticks can come before its views
            // exist; secondsHandler's null check covers this.
            TimeFactory.creator(1).getTimeChange().addWatcher(dialog);
            return dialog;
        }
    }
}
