/*
 * Shows a two-button alert asking the user to grant the floating-window permission. The positive
 * button hands the stored context to the observer's toquanxian callback, which decides how to
 * reach the permission screen; the negative button only shows a toast pointing to the settings
 * page. Both context and observer come from the constructor and are used only when a button is
 * clicked.
 */
package com.weldatra.paysdk.miui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldatra.paysdk.QWXmObserver;
import com.weldatra.paysdk.utils.ToastUtil;

public class XmDgModel {

    public Context context;
    private QWXmObserver mUserObsv;
    public XmDgModel(Context context, QWXmObserver mUserObsv) {
        this.context = context;
        this.mUserObsv = mUserObsv;
    }

    /**
     * AlertDialog.Builder needs a context that can host a dialog window, usually an Activity.
     */
    public void showxiaomidg() {
        new AlertDialog.Builder(context)
                .setTitle("floating window permissions")
                .setMessage("You need to open the floating window permissions can enjoy more services!")
                .setPositiveButton("Go open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUserObsv.toquanxian(context);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.showToast(context, "To open the floating window, please go to the settings page to add this permission");
                    }
                }).show();
    }
}
