/*
 * Shows an announcement page in a non-cancelable dialog sized to the display: the content string
 * from the constructor is loaded into a WebView as a URL, and a single button dismisses the
 * dialog. The Builder creates the instance and adds it through showAllowingStateLoss. That method
 * repeats what DialogFragment.show() does, but commits with commitAllowingStateLoss after setting
 * the framework's private dismissed and shown flags by reflection.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCLog;

import java.lang.reflect.Field;

/**
 * 平台公告
 */
public class PlatformGongGaoDialog extends DialogFragment {
    private static final String TAG = "PlatformGongGaoDialog";
    /**
     * Set only by the two-argument constructor; with the no-argument one it stays null and
     * onCreateView returns no view.
     */
    private Context con;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    String key, content;
    TextView gongGao;

    public PlatformGongGaoDialog() {
    } // no-argument constructor

    public PlatformGongGaoDialog(Context con, String content) {
        this.con = con;
        this.content = content;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (con == null)
            return null;
        View containerView = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_platform_login_gonggao"),
                container, false);
        gongGao = (TextView) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_text_gonggao"));
        Button button = (Button) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_bt_gonggao"));
        WebView mwv =  (WebView) containerView.findViewById(DialogUtil.getIdByName(con, "id", "qw_wb_gonggao"));
        // Turns on JavaScript, wide-viewport overview scaling and pinch zoom without on-screen
        // controls. File access from the page and from file URLs is turned off.
        mwv.getSettings().setJavaScriptEnabled(true);
        mwv.getSettings().setUseWideViewPort(true);
        mwv.getSettings().setLoadWithOverviewMode(true);
        mwv.getSettings().setSupportZoom(true);
        mwv.getSettings().setBuiltInZoomControls(true);
        mwv.getSettings().setDisplayZoomControls(false);
        mwv.getSettings().setDefaultTextEncodingName("UTF-8");
        mwv.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
        mwv.getSettings().setAllowFileAccess(false);
        mwv.getSettings().setAllowFileAccessFromFileURLs(false);
        mwv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // content is loaded as a URL, not as HTML text.
        mwv.loadUrl(content);
        mwv.setVisibility(View.VISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Neither an outside touch nor the back key cancels the dialog; only the button closes it.
        setCancelable(false);// 点击外部取消无效
        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRecreated(this, con);
        setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));

    }

    public DialogInterface.OnKeyListener getmDialogKeyListener() {
        return mDialogKeyListener;
    }

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        // Width is 0.5 of the display width when the display is at least as wide as tall, and 0.8
        // otherwise; a 1080 x 2340 display gives 864 px.
        float scale = 0.8f;
        if(width>=height) {
            scale = 0.5f;
        }else {
            scale = 0.8f;
        }
        window.getAttributes().width = (int) (size.x * scale);
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    public static class Builder {
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener mmDialogKeyListener) {
            this.mmDialogKeyListener = mmDialogKeyListener;
            return this;
        }

        private PlatformGongGaoDialog create(Context con, String content) {
            PlatformGongGaoDialog dialog = new PlatformGongGaoDialog(con, content);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            return dialog;
        }

        /**
         * Returns null without showing anything when fm is null.
         */
        public PlatformGongGaoDialog show(Context con, String content, FragmentManager fm) {
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            PlatformGongGaoDialog dialog = create(con, content);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            dialog.showAllowingStateLoss(fm, TAG);
            return dialog;
        }
    }

    private static final Class<DialogFragment> clz = DialogFragment.class;

    /**
     * Each reflective write is attempted on its own. A missing field or denied access only prints
     * the stack trace, and the transaction still runs.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {

        //同show()
        try {
            // Sets DialogFragment's private mDismissed to false and mShownByMe to true, the same
            // flags show() sets.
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


        //同show()
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the add go through after the host has saved its state,
        // where commit() would throw.
        ft.commitAllowingStateLoss();
    }
}
