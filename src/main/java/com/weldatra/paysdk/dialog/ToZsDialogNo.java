/*
 * Shows a non-cancelable, centered dialog from the dialog_zs_a layout whose single back button
 * dismisses it. The window is narrower than the other dialogs here: 40% of screen width in
 * landscape, 70% in portrait.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class ToZsDialogNo extends DialogFragment {
    /**
     * Stays null under the no-argument constructor, and onCreateView then returns no view.
     */
    private Context con;
    Button back;
    String zsurl;
    public ToZsDialogNo() {
    }
    public ToZsDialogNo(Context con) {
        this.con = con;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRecreated(this, con);
        // Uses the MCCustomDialog style, resolved by name through con.
        setStyle(
            DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
    }
    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps don't close it, so the back button is the way out.
        setCancelable(false);
        if (con == null) {
            return null;
        }
        View containerView = inflater.inflate(
            DialogUtil.getIdByName(con, "layout", "dialog_zs_a"), container, false);
        back = (Button) containerView.findViewById(
            DialogUtil.getIdByName(con, "id",
                "back_zs_a"
            ));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the button close the dialog even after the host's
                // state is saved.
                dismissAllowingStateLoss();
            }
        });
        return containerView;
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
        // For example, 1920x1080 gives 768 px wide and 1080x1920 gives 756 px.
        if (width >= height) {
            size = 0.4f;
        } else {
            size = 0.7f;
        }
        // Set before super.onStart() shows the dialog.
        window.getAttributes().width  = (int) (windowSize.x * size);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }
}
