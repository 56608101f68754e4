/*
 * Presents a payment dialog that shows up to three optional texts from its arguments and lets the
 * user toggle whether a game PTB balance is used before paying. The nested Builder fills a Bundle
 * with the texts and stores a SelectPTBTypeCallback, then creates the dialog with that Bundle as
 * arguments and shows it. onCreateView reads the Bundle, hides each empty text, resets the toggle
 * to false and wires one shared listener to both the selector row and its button. The pay button
 * reports the current toggle through the callback and then dismisses the dialog.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.callback.SelectPTBTypeCallback;
import com.weldatra.paysdk.utils.MCLog;

public class SelectPTBTypeDialog extends DialogFragment {
    private static final String TAG = "SelectPTBTypeDialog";
    /**
     * Bundle keys written by the Builder and read in onCreateView; no Builder setter writes
     * KEY_CANCELABLE, so the dialog falls back to cancelable.
     */
    protected static final String KEY_TITLE = "s_title";
    protected static final String KEY_USER_PTB = "s_user_ptb";
    protected static final String KEY_GAME_PTB = "s_game_ptb";
    protected static final String KEY_PAY_PTB = "s_pay_ptb";
    protected static final String KEY_CANCELABLE = "cancelable";
    private Context con;
    private SelectPTBTypeCallback mSelectPTBTypeCallback;
    /**
     * Boxed flag for the game-PTB choice; onCreateView sets it to false only once arguments exist,
     * and the toggle and pay handlers read it.
     */
    private Boolean isGamePtb;
    public SelectPTBTypeDialog() {}
    public SelectPTBTypeDialog(Context con) {
        this.con = con;
    }
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a context no resource can be resolved, so no view is produced.
        if (con == null) {
            return null;
        }
        View containerView = inflater.inflate(
            DialogUtil.getIdByName(con, "layout", "dialog_mch_select_ptb_type"), container,
            false);
        Bundle bundle = getArguments();
        // Without arguments the bare layout is returned with no listeners, so the toggle, which
        // would unbox a null isGamePtb, can't be reached.
        if (bundle == null) {
            return containerView;
        }
        // Each view creation starts unselected, matching the unselected drawable set further down.
        isGamePtb = false;
        CharSequence message = bundle.getCharSequence(KEY_TITLE);
        TextView contentView = (TextView) containerView.findViewById(
            DialogUtil.getIdByName(con, "id", "tx_mch_select_ptb_title"));
        // TextUtils.isEmpty covers both a missing key (null) and an empty string; either way the
        // view is removed from layout with GONE instead of left blank.
        if (TextUtils.isEmpty(message)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(message);
        }
        CharSequence fanli = bundle.getCharSequence(KEY_GAME_PTB);
        TextView     txtGamePtb = (TextView) containerView.findViewById(
            DialogUtil.getIdByName(con, "id", "tv_qw_wbfanli"));
        if (TextUtils.isEmpty(fanli)) {
            txtGamePtb.setVisibility(View.GONE);
        } else {
            txtGamePtb.setVisibility(View.VISIBLE);
            txtGamePtb.setText(fanli);
        }
        CharSequence payptb = bundle.getCharSequence(KEY_PAY_PTB);
        TextView txtPayPtb = (TextView) containerView.findViewById(
            DialogUtil.getIdByName(con, "id", "tx_mch_select_ptb_gameptb"));
        if (TextUtils.isEmpty(payptb)) {
            txtPayPtb.setVisibility(View.GONE);
        } else {
            txtPayPtb.setVisibility(View.VISIBLE);
            txtPayPtb.setText(payptb);
        }
        LinearLayout llSelGamePtb = (LinearLayout) containerView.findViewById(
            DialogUtil.getIdByName(con, "id", "ll_mch_radio_gameptb"));
        // The row and the button share selGamePtbClick, so tapping either flips the same flag.
        llSelGamePtb.setOnClickListener(selGamePtbClick);
        btnSelGamePtb = (Button) containerView.findViewById(
            DialogUtil.getIdByName(con,
                "id",
                "fanli_select"
            ));
        btnSelGamePtb.setBackgroundResource(
            DialogUtil.getIdByName(con, "drawable", "mch_selectptb_unselected"));
        btnSelGamePtb.setOnClickListener(selGamePtbClick);
        Button btnPtbPay = (Button) containerView.findViewById(
            DialogUtil.getIdByName(con, "id", "btn_mch_dialog_ptbpay"));
        btnPtbPay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The callback gets the clicked view and the current flag; with no callback set
                // the dialog just closes.
                if (mSelectPTBTypeCallback != null) {
                    mSelectPTBTypeCallback.selectPTBPayType(v, isGamePtb);
                }
                dismissAllowingStateLoss();
            }
        });
        // Defaults to cancelable when the key is absent from the Bundle.
        setCancelable(bundle.getBoolean(KEY_CANCELABLE, true));
        return containerView;
    }
    /**
     * Assigned in onCreateView and read by selGamePtbClick to swap its background.
     */
    Button          btnSelGamePtb;
    // Toggles whether the game PTB is used and updates the selector background
    View.OnClickListener selGamePtbClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Each click flips the flag and picks the drawable from the new value: starting false,
            // one tap gives true and the selected image, a second tap returns to false and the
            // unselected one.
            isGamePtb = !isGamePtb;
            if (isGamePtb) {
                MCLog.e(TAG, "Select Game PTB");
                btnSelGamePtb.setBackgroundResource(
                    DialogUtil.getIdByName(con, "drawable", "mch_selectptb_selected"));
            } else {
                MCLog.e(TAG, "UN Select Game PTB");
                btnSelGamePtb.setBackgroundResource(
                    DialogUtil.getIdByName(con, "drawable", "mch_selectptb_unselected"));
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same order as construction needs: DialogUtil sees the possibly-null con before the
        // style, resolved by name, is applied.
        DialogUtil.closeIfRecreated(this, con);
        setStyle(
            DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "qw_activity_style"));
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    /**
     * Accumulates texts in a Bundle plus the callback until show builds the dialog.
     */
    public static class Builder {
        private Bundle                    mmBundle;
        private SelectPTBTypeCallback     mmSelectPTBTypeCallback;
        public Builder() {
            mmBundle = new Bundle();
        }
        public Builder setTitle(CharSequence title) {
            mmBundle.putCharSequence(KEY_TITLE, title);
            return this;
        }
        public Builder setPTB(CharSequence ptb) {
            mmBundle.putCharSequence(KEY_USER_PTB, ptb);
            return this;
        }
        public Builder setFanli(CharSequence fanli) {
            mmBundle.putCharSequence(KEY_GAME_PTB, fanli);
            return this;
        }
        public Builder setPayPTB(CharSequence payptb) {
            mmBundle.putCharSequence(KEY_PAY_PTB, payptb);
            return this;
        }
        public Builder setmmSelectPTBTypeCallback(SelectPTBTypeCallback mmSelectPTBTypeCallback) {
            this.mmSelectPTBTypeCallback = mmSelectPTBTypeCallback;
            return this;
        }
        /**
         * The Builder's Bundle instance becomes the arguments read by onCreateView.
         */
        private SelectPTBTypeDialog create(Context con) {
            SelectPTBTypeDialog dialog = new SelectPTBTypeDialog(con);
            dialog.setArguments(mmBundle);
            dialog.setmSelectPTBTypeCallback(mmSelectPTBTypeCallback);
            return dialog;
        }
        public SelectPTBTypeDialog show(Context con,
            FragmentManager fm) {
            // Without a FragmentManager nothing is created and the caller receives null.
            if (fm == null) {
                MCLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            SelectPTBTypeDialog dialog = create(con);
            MCLog.d(TAG, "show SelectPTBTypeDialog.");
            dialog.show(fm, TAG);
            return dialog;
        }
    }
    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        Window window          = getDialog().getWindow();
        WindowManager wm       = window.getWindowManager();
        Point          windowSize = new Point();
        wm.getDefaultDisplay().getSize(windowSize);
        int   width  = windowSize.x;
        int   height = windowSize.y;
        float size;
        // Half width in landscape or square, 80% in portrait: 1280x720 gives 640 px, 720x1280
        // gives 576 px.
        if (width >= height) {
            size = 0.5f;
        } else {
            size = 0.8f;
        }
        // Set before super.onStart() shows the dialog, so the width, content height and centering
        // are in place when it appears.
        window.getAttributes().width  = (int) (windowSize.x * size);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }
    public void setmSelectPTBTypeCallback(SelectPTBTypeCallback mSelectPTBTypeCallback) {
        this.mSelectPTBTypeCallback = mSelectPTBTypeCallback;
    }
}
