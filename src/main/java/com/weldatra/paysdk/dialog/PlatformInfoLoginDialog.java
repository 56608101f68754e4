/*
 * Shows a login chooser dialog with an account button, Facebook, Google and Twitter entries, and a
 * close icon. Callers set the click handlers on Builder, whose show creates the dialog with the
 * caller's context, copies the handlers in and adds it through showAllowingStateLoss. onCreate
 * resolves the dialog style by name, onCreateView inflates the layout, binds the views, hides
 * social entries according to MCHConstant flags and wires listeners that forward to the stored
 * handlers and dismiss, and onStart sizes the window. Everything depends on the context passed to
 * the constructor; with the no-argument constructor no view is built.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;

import java.lang.reflect.Field;

@SuppressLint({"ValidFragment", "HandlerLeak"})
public class PlatformInfoLoginDialog extends DialogFragment {

    private static final String TAG = "PlatformInfoLoginDialog";

    // Context from the constructor, used to resolve layout, view and style ids by name and to show
    // toasts. It is not stored in the arguments, so a fragment the framework re-creates through
    // the no-argument constructor has it null.
    private Context con;
    private LinearLayout twitter;
    private LinearLayout google;
    private LinearLayout facebook;
    private Button account;
    // Optional extra listener that is called after the back key has already dismissed the dialog.
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private ImageView close;

    // Click callbacks read at click time; when one is null, clicking its control does nothing and
    // the dialog stays open.
    private View.OnClickListener accountClick;
    private View.OnClickListener twitterClick;
    private View.OnClickListener googleClick;
    private View.OnClickListener facebookClick;
    private View.OnClickListener backClick;

    private Activity activity;

    // Needed by the framework to re-instantiate the fragment; it leaves con null, so onCreateView
    // returns no view.
    public PlatformInfoLoginDialog() {
    }

    @SuppressLint("ValidFragment")
    public PlatformInfoLoginDialog(Context con) {
        this.con = con;
    }

    // PUBLIC_SWITCH_FAIL shows a network-error toast using the constructor's context. Any
    // other code is ignored.
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.PUBLIC_SWITCH_FAIL:
                    Toast.makeText(con, "网络异常", Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a context no resource id can be resolved, so the fragment returns no view
        // instead of inflating.
        if (con == null) {
            return null;
        }
        View containerView = inflater.inflate(DialogUtil.getIdByName(con, "layout", "activity_mch_personal_login"), container, false);

        initView(containerView);

        setlistener();


        // Disables the dialog's own cancel on back and outside touch, so the key listener below is
        // the only way back closes it.
        setCancelable(false);

        // The back key dismisses and then forwards to mDialogKeyListener, returning true so the
        // event is consumed. Every other key returns false and keeps its default handling. The key
        // action is not checked, so both the press and the release of back reach this branch.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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

        return containerView;
    }

    // Each id is looked up by its resource name through MCHInflaterUtils, so the layout must
    // define all five names or the casts and the visibility calls below get null views.
    private void initView(View containerView) {
        account = (Button) containerView.findViewById(MCHInflaterUtils.getControl(con, "zero_bt_account"));
        facebook = (LinearLayout) containerView.findViewById(MCHInflaterUtils.getControl(con, "zero_bt_facebook"));
        google = (LinearLayout) containerView.findViewById(MCHInflaterUtils.getControl(con, "zero_bt_google"));
        twitter = (LinearLayout) containerView.findViewById(MCHInflaterUtils.getControl(con, "zero_bt_twitter"));
        close = (ImageView) containerView.findViewById(MCHInflaterUtils.getControl(con, "qw_personal_close"));

        // Each flag works the same way: "0" hides the entry, "1" shows it, and any other value
        // leaves the visibility defined in the layout.
        if (MCHConstant.getInstance().getFb().equals("0")) {
            facebook.setVisibility(View.GONE);
        } else if (MCHConstant.getInstance().getFb().equals("1")) {
            facebook.setVisibility(View.VISIBLE);
        }

        if (MCHConstant.getInstance().getGoo().equals("0")) {
            google.setVisibility(View.GONE);
        } else if (MCHConstant.getInstance().getGoo().equals("1")) {
            google.setVisibility(View.VISIBLE);
        }

        if (MCHConstant.getInstance().getTwi().equals("0")) {
            twitter.setVisibility(View.GONE);
        } else if (MCHConstant.getInstance().getTwi().equals("1")) {
            twitter.setVisibility(View.VISIBLE);
        }
    }

    private void setlistener() {
        // The three social entries run the caller's handler first and then dismiss. Close and
        // account, further down, request the dismissal first and then run the handler.
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twitterClick != null) {
                    twitterClick.onClick(v);
                    dismissAllowingStateLoss();
                }
            }
        });

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleClick != null) {
                    googleClick.onClick(v);
                    dismissAllowingStateLoss();
                }
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (facebookClick != null) {
                    facebookClick.onClick(v);
                    dismissAllowingStateLoss();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClick != null) {
                    dismissAllowingStateLoss();
                    backClick.onClick(v);
                }
            }
        });

        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountClick != null) {
                    dismissAllowingStateLoss();
                    accountClick.onClick(v);
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // The setters only store the listener. The click listeners read these fields when a click
    // happens, so a handler set after the view is created still takes effect.
    public void setAccountClick(View.OnClickListener accountClick) {
        this.accountClick = accountClick;
    }

    public void setTwitterClick(View.OnClickListener twitterClick) {
        this.twitterClick = twitterClick;
    }

    public void setGoogleClick(View.OnClickListener googleClick) {
        this.googleClick = googleClick;
    }

    public void setFacebookClick(View.OnClickListener facebookClick) {
        this.facebookClick = facebookClick;
    }

    public void setBackClick(View.OnClickListener backClick) {
        this.backClick = backClick;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRecreated(this, con);
        // The style id is resolved by name through the constructor's context.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }

    @Override
    public void onStart() {
        // The width is a share of the display width: 48% when the display is landscape or square,
        // 85% when it is portrait. For example, 1920x1080 gives (int)(1920 * 0.48) = 921 px, and
        // 1080x1920 gives (int)(1080 * 0.85) = 918 px. The height wraps the content.
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point p = new Point();
        Display d = wm.getDefaultDisplay();
        d.getSize(p);
        int mWidth = p.x;
        int mHeight = p.y;

        float percent;

        if (mWidth >= mHeight) {
            percent = .48f;
        } else {
            percent = .85f;
        }

        window.getAttributes().width = (int) (p.x * percent);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // The attributes are changed before super.onStart(), which shows the dialog, so the first
        // display already uses this size and the centered gravity.
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    // Collects the callbacks before a dialog exists. Its empty bundle becomes the fragment's
    // arguments.
    public static class Builder {
        private Bundle mmBundle;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmTwitterClick;
        private View.OnClickListener mmGoogleClick;
        private View.OnClickListener mmFacebookClick;
        private View.OnClickListener mmAccountClick;
        private View.OnClickListener mmBackClick;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
            mmDialogKeyListener = listener;
            return this;
        }

        public Builder setMmTwitterClick(View.OnClickListener mmTwitterClick) {
            this.mmTwitterClick = mmTwitterClick;
            return this;
        }

        public Builder setMmGoogleClick(View.OnClickListener mmGoogleClick) {
            this.mmGoogleClick = mmGoogleClick;
            return this;
        }

        public Builder setMmFacebookClick(View.OnClickListener mmFacebookClick) {
            this.mmFacebookClick = mmFacebookClick;
            return this;
        }

        public Builder setMmAccountClick(View.OnClickListener mmAccountClick) {
            this.mmAccountClick = mmAccountClick;
            return this;
        }

        public Builder setMmBackClick(View.OnClickListener mmBackClick) {
            this.mmBackClick = mmBackClick;
            return this;
        }

        /**
         * Private, so dialogs built through Builder only come from show, which always attaches
         * them to a FragmentManager.
         */
        private PlatformInfoLoginDialog create(Context con) {
            PlatformInfoLoginDialog dialog = new PlatformInfoLoginDialog(con);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setAccountClick(mmAccountClick);
            dialog.setBackClick(mmBackClick);
            dialog.setFacebookClick(mmFacebookClick);
            dialog.setGoogleClick(mmGoogleClick);
            dialog.setTwitterClick(mmTwitterClick);
            dialog.setBackClick(mmBackClick);
            return dialog;
        }

        /**
         * A null FragmentManager is only logged and yields null, so callers must check the result.
         * On success the returned dialog is already added.
         */
        public PlatformInfoLoginDialog show(Context context, FragmentManager fm) {
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }

            PlatformInfoLoginDialog dialog = create(context);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            dialog.showAllowingStateLoss(fm, TAG);
            return dialog;
        }

    }

    // The reflected fields are private members of DialogFragment itself, so they are looked up on
    // that class rather than on this subclass.
    private static final Class<DialogFragment> clz = DialogFragment.class;

    // Sets DialogFragment's private shown state via reflection, then adds the fragment with a state-loss-tolerant commit.
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
        try {
            // Setting mDismissed to false and mShownByMe to true mirrors the state
            // DialogFragment.show sets before it commits, which dismissal relies on later. If a
            // field is missing or inaccessible, the failure is only printed and the fragment is
            // still added.
            Field dismissed = clz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = clz.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw IllegalStateException. The cost is that the addition can
        // be lost if the activity is restored.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
