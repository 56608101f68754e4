/*
 * Shows a non-cancelable, centered dialog with four image buttons and a close button, each
 * forwarding its click to a listener supplied through the nested Builder. Builder.show creates the
 * instance with a Context, copies the stored listeners onto it and adds it through
 * showAllowingStateLoss. Then onCreate sets the style, onCreateView inflates the layout, finds the
 * views, applies visibility flags from MCHConstant and wires the clicks, and onStart sizes the
 * window. Every resource lookup needs the Context passed to the constructor, so an instance made
 * with the no-argument constructor builds no view.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;

import java.lang.reflect.Field;

/**
 * Description: 游客平台--提示框二次弹窗
 */
@SuppressLint({"ValidFragment", "HandlerLeak"})
public class PlatformGuestGonggaoDialog extends DialogFragment {
	private static final String TAG = "PlatformGuestGonggaoDialog";
	// Context used for every resource id lookup; it is null when the framework recreates the
	// fragment through the no-argument constructor, and onCreateView then returns null.
	private Context con;
	// Caller-supplied click handlers, copied in by the Builder; when one is null, clicking the
	// matching button does nothing.
	private View.OnClickListener twitterClick;
	private View.OnClickListener googleClick;
	private View.OnClickListener facebookClick;
	private View.OnClickListener accountClick;
	private View.OnClickListener backClick;
	// Receives the back key event after the dialog has already dismissed itself.
	private DialogInterface.OnKeyListener mDialogKeyListener;
	private ImageView twitter;
	private ImageView google;
	private ImageView facebook;
	private ImageView account;
	private ImageView close;

	public PlatformGuestGonggaoDialog() {
	}

	@SuppressLint("ValidFragment")
	public PlatformGuestGonggaoDialog(Context context) {
		con = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (con == null) {
			return null;
		}
		View containerView = inflater.inflate(
				DialogUtil.getIdByName(con, "layout", "dialog_guest_secondnotice"), container, false);

		initView(containerView);
		setlistener();
		// Outside touches and the default back handling no longer cancel the dialog, so the key
		// listener below handles back itself.
		setCancelable(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back press so the dialog's default handling does not
				// run; every other key returns false and is handled normally.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissAllowingStateLoss();
					if (mDialogKeyListener != null) {
						mDialogKeyListener.onKey(dialog, keyCode, event);
					}

					return true;
				} else {

					return false;
				}
			}
		});

		return containerView;
	}

	private void initView(View containerView) {
		account = (ImageView) containerView
				.findViewById(MCHInflaterUtils.getControl(con, "guest_nt_tv_og"));
		facebook = (ImageView) containerView.findViewById(
				MCHInflaterUtils.getControl(con, "guest_nt_tv_facebook"));
		google = (ImageView) containerView.findViewById(
				MCHInflaterUtils.getControl(con, "guest_nt_tv_google"));
		twitter = (ImageView) containerView.findViewById(
				MCHInflaterUtils.getControl(con, "guest_nt_tv_twitter"));
		close = (ImageView) containerView.findViewById(
				MCHInflaterUtils.getControl(con, "guest_sc_nt_cancel"));
		// Each flag hides its view on "0" and shows it on "1"; any other value leaves the
		// visibility defined in the inflated layout.
		if(MCHConstant.getInstance().getFb().equals("0")){
			facebook.setVisibility(View.GONE);
		}else if(MCHConstant.getInstance().getFb().equals("1")){
			facebook.setVisibility(View.VISIBLE);
		}
		if(MCHConstant.getInstance().getGoo().equals("0")){
			google.setVisibility(View.GONE);
		}else if(MCHConstant.getInstance().getGoo().equals("1")){
			google.setVisibility(View.VISIBLE);
		}
		if(MCHConstant.getInstance().getTwi().equals("0")){
			twitter.setVisibility(View.GONE);
		}else if(MCHConstant.getInstance().getTwi().equals("1")){
			twitter.setVisibility(View.VISIBLE);
		}
	}

	private void setlistener() {
		// The three social buttons call the caller's handler first and then dismiss; with no
		// handler set, the dialog stays open.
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
		// 关闭当前dialog
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					dismissAllowingStateLoss();
			}
		});
		// Here the dialog is dismissed before the handler runs rather than after it, as the other
		// buttons do.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setStyle, and setStyle must be called before the dialog itself is created
		// for the style to apply.
		DialogUtil.closeIfRecreated(this, con);
		setStyle(STYLE_NO_FRAME, DialogUtil.getIdByName(con, "style", "MCCustomDialog"));
	}

	@Override
	public void onStart() {
		Window dialogWindow = getDialog().getWindow();
		WindowManager m = dialogWindow.getWindowManager();
		Point size = new Point();
		m.getDefaultDisplay().getSize(size);
		// A landscape or square screen gets 48% of its width, a portrait one 85%. For example,
		// 1920x1080 gives (int)(1920*0.48) = 921 px and 1080x1920 gives (int)(1080*0.85) = 918 px.
		float width = size.x >= size.y ? 0.48f : 0.85f;
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (size.x * width);
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.CENTER);
		// The attributes object is changed in place, and setGravity pushes the updated attributes
		// to the window before super.onStart shows the dialog.
		super.onStart();
	}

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

	public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	/**
	 * @Description: build类 build模式构建dialog
	 *
	 */
	public static class Builder {

		/**
		 * Empty Bundle handed to the dialog as its arguments; no builder method puts anything into
		 * it.
		 */
		private Bundle mmBundle = new Bundle();
		private View.OnClickListener mmTwitterClick;
		private View.OnClickListener mmGoogleClick;
		private View.OnClickListener mmFacebookClick;
		private View.OnClickListener mmAccountClick;

		private DialogInterface.OnKeyListener mmDialogKeyListener;

		public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
			this.mmDialogKeyListener = listener;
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


		/**
		 * Copies every stored listener onto a fresh dialog; listeners left unset pass through as
		 * null.
		 */
		private PlatformGuestGonggaoDialog create(Context con) {
			PlatformGuestGonggaoDialog dialog = new PlatformGuestGonggaoDialog(con);
			dialog.setArguments(mmBundle);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setAccountClick(mmAccountClick);
			dialog.setFacebookClick(mmFacebookClick);
			dialog.setGoogleClick(mmGoogleClick);
			dialog.setTwitterClick(mmTwitterClick);
			return dialog;
		}

		/**
		 * Logs an error and returns null when no FragmentManager is given; otherwise returns the
		 * dialog already committed for display under TAG.
		 */
		public PlatformGuestGonggaoDialog show(Context con, FragmentManager fm) {
			if (fm == null) {
				MCLog.e(TAG, "show error : fragment manager is null.");
				return null;
			}

			final PlatformGuestGonggaoDialog dialog = create(con);
			MCLog.d(TAG, "show SelectPTBTypeDialog.");
			dialog.showAllowingStateLoss(fm, TAG);
			return dialog;
		}

	}

	// DialogFragment's own class, used to reach its private fields by reflection.
	private static final Class<DialogFragment> clz = DialogFragment.class;

	/**
	 * 通过反射设置显示状态，并以允许状态丢失的方式提交显示
	 */
	public void showAllowingStateLoss(FragmentManager manager, String tag) {

		try {
			// Sets the two flags that DialogFragment.show would set, so later dismiss and
			// lifecycle logic treat the fragment as shown. A missing field or denied access is
			// only printed, and the commit still goes ahead.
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

		// Unlike the plain commit, commitAllowingStateLoss does not throw when the activity's
		// state has already been saved, but the add can be lost if that state is restored.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}
}
