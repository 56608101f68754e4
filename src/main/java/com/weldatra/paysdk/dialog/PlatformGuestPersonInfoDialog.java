/*
 * Shows a non-cancelable, centered dialog filled with getNikeName and, when non-empty, getCs_email
 * from the PersonalCenterModel singleton, with a back image that closes it and a button wired to a
 * caller's upgrade listener. Builder.show creates it with a Context, passes the stored listeners
 * and commits it through showAllowingStateLoss. Then onCreate sets the style, onCreateView
 * inflates the layout, initView finds and fills the views, and onStart sizes the window.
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
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.lang.reflect.Field;

/***
 * 游客平台个人信息弹窗
 */

@SuppressLint({"ValidFragment", "HandlerLeak"})
public class PlatformGuestPersonInfoDialog extends DialogFragment {
    private static final String TAG = "PlatformGuestPersonInfoDialog";
    // Needed for every layout, style and view id lookup; it is null after recreation through the
    // no-argument constructor, which makes onCreateView return no view.
    private Context context;
    private ImageView iv_back;
    private TextView tv_id;
    private TextView tv_email;
    private Button bt_upgrade;

    // Attached to the button only once, in initClick, so a listener set after onCreateView has no
    // effect on the button.
    private View.OnClickListener upgradeClickListener;
    private DialogInterface.OnKeyListener mDialogKeyListener;


    public PlatformGuestPersonInfoDialog() {
    }

    @SuppressLint("ValidFragment")
    public PlatformGuestPersonInfoDialog(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            return null;
        }
        View containerView = inflater.inflate(DialogUtil.getIdByName(context, "layout", "activity_mcguest_person_info"), container, false);
        initView(containerView);
        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setStyle, which must be called before the dialog itself is created.
        DialogUtil.closeIfRecreated(this, context);
        setStyle(STYLE_NO_FRAME,
                DialogUtil.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public void onStart() {
        // 改变layoutParams
        Window dialogWindow = getDialog().getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Point size = new Point();
        m.getDefaultDisplay().getSize(size);
        // Same rule as PlatformGuestGonggaoDialog: 48% of the width when the screen is at least as
        // wide as tall, otherwise 85%. For example, 720x1280 gives (int)(720*0.85) = 612 px.
        float width = size.x >= size.y ? 0.48f : 0.85f;
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (size.x * width);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        super.onStart();
    }

    private void initView(View containerView) {
        iv_back = (ImageView) containerView.findViewById(MCHInflaterUtils.getControl(context, "mcguest_back"));
        tv_id = (TextView) containerView.findViewById(MCHInflaterUtils.getControl(context, "guest_personinfo_tv"));
        tv_email = (TextView) containerView.findViewById(MCHInflaterUtils.getControl(context, "guest_email"));
        bt_upgrade = (Button) containerView.findViewById(MCHInflaterUtils.getControl(context, "guest_personalinfo_btn"));
        // Blocks cancelling by outside touch or by the default back handling; the back image view
        // dismisses the dialog explicitly instead.
        setCancelable(false);
        initClick();
    }


    private void initClick() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        // A null listener leaves the button without a click handler.
        bt_upgrade.setOnClickListener(upgradeClickListener);
        // Text is read from the singleton when the view is created, so channelAndGame must already
        // be set, and later model changes show only when the view is rebuilt.
        tv_id.setText(PersonalCenterModel.getInstance().channelAndGame.getNikeName());
        // A null or empty email keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getCs_email())){
            tv_email.setText(PersonalCenterModel.getInstance().channelAndGame.getCs_email());
        }

    }

    public PlatformGuestPersonInfoDialog setUpgradeClickListener(View.OnClickListener upgradeClickListener) {
        this.upgradeClickListener = upgradeClickListener;
        return this;
    }

    public PlatformGuestPersonInfoDialog setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
        return this;
    }

    /**
     * @Description: build类 build模式构建dialog
     *
     */
    public static class Builder {
        /**
         * Empty Bundle set as the dialog's arguments.
         */
        private Bundle mmBundle = new Bundle();
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private View.OnClickListener mmUpgradeClick;

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
            this.mmDialogKeyListener = listener;
            return this;
        }

        public Builder setMmUpgradeClick(View.OnClickListener mmUpgradeClick) {
            this.mmUpgradeClick = mmUpgradeClick;
            return this;
        }

        /**
         * Copies both stored listeners onto a new dialog built with the given Context.
         */
        private PlatformGuestPersonInfoDialog create(Context con) {
            PlatformGuestPersonInfoDialog dialog = new PlatformGuestPersonInfoDialog(con);
            dialog.setArguments(mmBundle);
            dialog.setUpgradeClickListener(mmUpgradeClick);
            dialog.setmDialogKeyListener(mmDialogKeyListener);

            return dialog;
        }

        /**
         * Returns null without logging when the FragmentManager is missing; otherwise returns the
         * dialog already committed.
         */
        public PlatformGuestPersonInfoDialog show(Context con, FragmentManager fm) {
            if (fm == null) {
                return null;
            }

            final PlatformGuestPersonInfoDialog dialog = create(con);
            dialog.showAllowingStateLoss(fm, TAG);
            return dialog;
        }
    }


    private static final Class<DialogFragment> clz = DialogFragment.class;

    /**
     * 通过反射设置显示状态，并以允许状态丢失的方式提交显示
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {

        // Marks the fragment as not dismissed and as shown by itself, as DialogFragment.show does,
        // before adding it. Reflection failures are printed, and the add still runs.
        try {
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

        // commitAllowingStateLoss does not throw after the activity's state is saved, but the add
        // may be lost if that state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
