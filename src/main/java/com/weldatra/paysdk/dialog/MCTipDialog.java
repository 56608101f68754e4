/*
 * Shows a message-only loading dialog as a fragment, created through the nested Builder, which
 * holds the text and cancelability and then creates and shows the fragment under one tag. The
 * context and message exist only in fields set by the two-argument constructor. An instance the
 * system rebuilds through the empty constructor therefore has neither: onCreate dismisses it, and
 * onCreateView returns no view for it.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCLog;

/**
 * 加载中提示框
 */
public class MCTipDialog extends DialogFragment {

	private static final String TAG = "MCTipDialog";

	private Context con;
	private String message;

	public MCTipDialog() {
	}

	@SuppressLint("ValidFragment")
	public MCTipDialog(Context con, String message) {
		this.con = con;
		this.message = message;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtil.closeIfRecreated(this, con);
		// This still runs for a recreated instance; with a null context the style id lookup yields
		// 0.
		setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (con == null) {
			return null;
		}
		View view = inflater.inflate(DialogUtil.getIdByName(con, "layout", "dialog_mch_tip"), container, false);
		TextView tip = (TextView) view.findViewById(DialogUtil.getIdByName(con, "id", "tv_mch_tip_msg"));
		tip.setText(message);
		return view;
	}

	public static class Builder {
		/**
		 * Defaults are an empty message and cancelable, so a dialog shown without calling the
		 * setters can be cancelled by the user.
		 */
		private String mmMessage = "";
		private boolean mmCancelable = true;

		public Builder setMessage(String message) {
			this.mmMessage = message;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.mmCancelable = cancelable;
			return this;
		}

		public MCTipDialog show(Context con, FragmentManager fm) {
			// With no fragment manager it logs and returns null, so callers must check the result
			// before dismissing or keeping the dialog.
			if (fm == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			MCTipDialog dialog = new MCTipDialog(con, mmMessage);
			dialog.setCancelable(mmCancelable);
			dialog.show(fm, TAG);
			return dialog;
		}
	}
}
