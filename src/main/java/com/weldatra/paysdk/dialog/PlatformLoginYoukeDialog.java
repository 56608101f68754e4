/*
 * Shows a hint dialog with a message and two buttons, each of which dismisses the dialog and then
 * calls a listener supplied through the nested Builder. Builder.show builds the fragment with a
 * Context and the message text and adds it with DialogFragment.show. The dialog is not cancelable,
 * and its size depends on screen orientation.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCLog;

public class PlatformLoginYoukeDialog extends DialogFragment {

	/**
	 * Also used as the fragment tag in Builder.show.
	 */
	private static final String TAG = "PlatformLoginYoukeDialog";

	/**
	 * Null after recreation through the no-arg constructor, which makes onCreateView return no
	 * view.
	 */
	private Context con;

	private View.OnClickListener mRegisterClick;
	private View.OnClickListener mLogin;

	protected DialogInterface.OnKeyListener mDialogKeyListener;

	/**
	 * Shown in the hint TextView; a null value appears as the text "null" because of the string
	 * concatenation.
	 */
	protected String content;

	public PlatformLoginYoukeDialog() {
	}

	@SuppressLint("ValidFragment")
	public PlatformLoginYoukeDialog(Context con, String content) {
		this.con = con;
		this.content = content;
	}

	Button denglu, tologin;
	Button btnRegister;
	EditText inviter;
	LinearLayout yaoqingren;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtil.closeIfRecreated(this, con);
		setStyle(DialogFragment.STYLE_NO_FRAME,
				DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
	}

	/**
	 * Window width is 50% of the screen when width ≥ height, else 85%. For example, a 720 px wide
	 * portrait screen gives 612 px.
	 */
	@Override
	public void onStart() {
		Window w = getDialog().getWindow();
		WindowManager wm = w.getWindowManager();
		Point point = new Point();
		wm.getDefaultDisplay().getSize(point);
		int x = point.x;
		int y = point.y;
		float value = 0.5f;
		if (x >= y) {
			value = 0.5f;
		} else {
			value = 0.85f;
		}
		w.getAttributes().width = (int) (point.x * value);
		w.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setGravity(Gravity.CENTER);
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature must be requested before content is set. setCancelable(false) turns
		// off back and outside-touch cancel.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		
		if (con == null) {
			return null;
		}
		final View view = inflater.inflate(DialogUtil.getIdByName(con,
				"layout", "dialog_mch_platform_youkelogin_hint"), container,
				false);
		
		Button toRegister = (Button) view.findViewById(DialogUtil.getIdByName(con,
				"id", "mch_hint_to_register"));
		toRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires a register listener set through setMmRegisterClick; the listener runs
				// after the dismiss.
				dismissAllowingStateLoss();
				mRegisterClick.onClick(v);
			}
		});
		
		Button toLogin = (Button) view.findViewById(DialogUtil.getIdByName(con,
				"id", "mch_hint_to_login"));
		toLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mLogin comes from the Builder's mmGoClick and must be set before a tap.
				dismissAllowingStateLoss();
				mLogin.onClick(v);
			}
		});
		
		TextView hint = (TextView) view.findViewById(DialogUtil.getIdByName(con,
				"id", "mch_hint_tv"));
		
		hint.setText(content+"");
		
		return view;
	}

	/**
	 * Collects the key listener and the two button listeners; the message text is given to show.
	 */
	public static class Builder {
		private Bundle mmBundle = new Bundle();
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private View.OnClickListener mmRegisterClick;
		private View.OnClickListener mmGoClick;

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
		 * The builder's go listener is installed as the dialog's login listener.
		 */
		private PlatformLoginYoukeDialog create(Context con, String content) {
			PlatformLoginYoukeDialog dialog = new PlatformLoginYoukeDialog(con,
					content);
			dialog.setArguments(mmBundle);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setmLogin(mmGoClick);
			dialog.setmRegisterClick(mmRegisterClick);
			return dialog;
		}

		public PlatformLoginYoukeDialog show(Context con, String content,
				FragmentManager fm) {
			// A null manager is logged and yields null without creating a dialog.
			if (fm == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}
			PlatformLoginYoukeDialog dialog = this.create(con, content);
			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			dialog.show(fm, TAG);
			return dialog;
		}
	}

	public void setmRegisterClick(View.OnClickListener mRegisterClick) {
		this.mRegisterClick = mRegisterClick;
	}

	public void setmLogin(View.OnClickListener mLogin) {
		this.mLogin = mLogin;
	}
	
	public void setmDialogKeyListener(
			DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

}
