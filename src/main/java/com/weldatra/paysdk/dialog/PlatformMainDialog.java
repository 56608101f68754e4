/*
 * Shows a frameless, centred login-choice dialog with account, guest, Facebook, Google and Twitter
 * entries, and hands each tap to a listener supplied by the caller. Callers fill a Builder with
 * listeners, and Builder.show builds the fragment around a Context, copies the listeners onto it
 * and adds it through a reflective show that tolerates state loss. The stored Context is needed
 * for every layout, id and style lookup by name: onCreate applies the style, onCreateView inflates
 * the layout and wires the entries, and onStart sizes the window from the display. Flags read from
 * MCHConstant decide whether each social row is visible.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.lang.reflect.Field;

@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class PlatformMainDialog  extends DialogFragment {
	private static final String TAG = "PlatformMainDialog";
	
	// Found in initView, so these exist only after onCreateView has run with a non-null context.
	private Button btLogin,btGuest;
	private LinearLayout lvFacebook,lvGoogle,lvTwitter;
	
	// Each tap handler runs one of these after dismissing the dialog; they are normally filled by
	// Builder.create through the chained setters.
	private OnClickListener accountClick,twitterClick,googleClick,facebookClick,guestClick;
	
    // The framework uses this constructor when it re-creates the fragment; context stays null in
    // that case.
    public PlatformMainDialog() {
    }

	@SuppressLint("ValidFragment")
    public PlatformMainDialog(Context context) {
        this.context = context;
    }

    // Only the Context constructor sets this, and every lookup of a resource by name depends on
    // it.
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Without a context no layout id can be resolved, so no view is built (onCreate closes
        // such a dialog).
        if (context == null) return null;
        // The layout id comes from a runtime lookup by resource name, so the layout name must
        // exist in the host's resources.
        View containerView = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_platform_mian"), container, false);

        initView(containerView);

        /**
         * 设置Dialog的返回键监听器。
         */
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses first and then notifies the optional listener; returning true
                // consumes the key so the dialog's default Back handling does not also run.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setStyle, with the same possibly null context that the style lookup below
        // uses.
        DialogUtil.closeIfRecreated(this, context);
        //设置Dialog的样式和主题
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(context, "style", "MCCustomDialog"));
    }

    //窗口开始的时候设置长宽
    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int w = size.x;
        int h = size.y;
        // The width ratio is 0.85 in portrait and 0.48 when width >= height; for example, a
        // 1920x1080 landscape display gives (int)(1920*0.48) = 921 px.
        float ratio = 0.85f;
        if (w >= h) {
            ratio = 0.48f;
        }
        // The window attributes are edited in place before super.onStart shows the dialog.
        window.getAttributes().width = (int) (size.x * ratio);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        //Dialog弹窗在屏幕中央显示
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    private OnKeyListener mDialogKeyListener;
    
	private void initView(View v){
		btLogin = (Button) v.findViewById(MCHInflaterUtils.getControl(context, "bt_mainlogin"));
		btGuest = (Button) v.findViewById(MCHInflaterUtils.getControl(context, "bt_mainguest"));
		lvFacebook = (LinearLayout) v.findViewById(MCHInflaterUtils.getControl(context, "mainzero_bt_facebook"));
		lvGoogle = (LinearLayout) v.findViewById(MCHInflaterUtils.getControl(context, "mainzero_bt_google"));
		lvTwitter = (LinearLayout) v.findViewById(MCHInflaterUtils.getControl(context, "mainzero_bt_twitter"));
		// The value "0" hides the row and "1" shows it; any other value leaves the visibility that
		// the layout declares.
		if (MCHConstant.getInstance().getFb().equals("0")) {
			lvFacebook.setVisibility(View.GONE);
		}else if (MCHConstant.getInstance().getFb().equals("1")) {
			lvFacebook.setVisibility(View.VISIBLE);
		}
		if (MCHConstant.getInstance().getGoo().equals("0")) {
			lvGoogle.setVisibility(View.GONE);
		}else if (MCHConstant.getInstance().getGoo().equals("1")) {
			lvGoogle.setVisibility(View.VISIBLE);
		}
		if (MCHConstant.getInstance().getTwi().equals("0")) {
			lvTwitter.setVisibility(View.GONE);
		}else if (MCHConstant.getInstance().getTwi().equals("1")) {
			lvTwitter.setVisibility(View.VISIBLE);
		}
		// Touching outside no longer closes the dialog, and Back is handled only by the key
		// listener set in onCreateView.
		setCancelable(false);
		initClick();
	}
	
	/**
	 * 按钮点击事件
	 */
	private void initClick(){
		// Dismissal uses the state-loss variant, so it does not throw if the activity has already
		// saved its state when the tap arrives.
		btLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every row except Google tests its own listener, and does nothing while it is null.
				if(accountClick != null){
					dismissAllowingStateLoss();
					accountClick.onClick(v);
				}
			}
		});
		btGuest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(guestClick != null){
					dismissAllowingStateLoss();
					guestClick.onClick(v);
				}
			}
		});
		lvFacebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(facebookClick != null){
					dismissAllowingStateLoss();
					facebookClick.onClick(v);
				}
			}
		});
		lvTwitter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(twitterClick != null){
					dismissAllowingStateLoss();
					twitterClick.onClick(v);
				}
			}
		});
		lvGoogle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
				googleClick.onClick(v);
			}
		});
	}
	
	// Each setter returns this, so Builder.create can chain them.
	public PlatformMainDialog setAccountClick(OnClickListener accountClick) {
		this.accountClick = accountClick;
		return this;
	}

	public PlatformMainDialog setTwitterClick(OnClickListener twitterClick) {
		this.twitterClick = twitterClick;
		return this;
	}

	public PlatformMainDialog setGoogleClick(OnClickListener googleClick) {
		this.googleClick = googleClick;
		return this;
	}

	public PlatformMainDialog setFacebookClick(OnClickListener facebookClick) {
		this.facebookClick = facebookClick;
		return this;
	}
	
	public PlatformMainDialog setGuestClick(OnClickListener guestClick) {
		this.guestClick = guestClick;
		return this;
	}

	public PlatformMainDialog setmDialogKeyListener(OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
        return this;
    }
	
	// Holds the listeners until a fragment exists; no setter here writes to mmBundle, so the
	// fragment receives empty arguments.
	public static class Builder {
		
        private Bundle mmBundle = new Bundle();
        private OnKeyListener mmDialogKeyListener;
        private OnClickListener mmAccountLoginClick;
        private OnClickListener mmGuestLoginClick;
        private OnClickListener mmTwitterClick;
        private OnClickListener mmGoogleClick;
        private OnClickListener mmFacebookClick;


        public Builder setDialogKeyListener(OnKeyListener mDialogKeyListener) {
            mmDialogKeyListener = mDialogKeyListener;
            return this;
        }

		public Builder setmmAccountLoginClick(OnClickListener mmAccountLoginClick) {
			this.mmAccountLoginClick = mmAccountLoginClick;
			return this;
		}
		
		public Builder setmmGuestLoginClick(OnClickListener mmGuestLoginClick) {
			this.mmGuestLoginClick = mmGuestLoginClick;
			return this;
		}
		
		public Builder setMmTwitterClick(OnClickListener mmTwitterClick) {
			this.mmTwitterClick = mmTwitterClick;
			return this;
		}

		public Builder setMmGoogleClick(OnClickListener mmGoogleClick) {
			this.mmGoogleClick = mmGoogleClick;
			return this;
		}

		public Builder setMmFacebookClick(OnClickListener mmFacebookClick) {
			this.mmFacebookClick = mmFacebookClick;
			return this;
		}

		/**
		 * Private, so a dialog built this way can only be obtained through show.
		 */
		private PlatformMainDialog create(Context context) {
			PlatformMainDialog dialog = new PlatformMainDialog(context);
            dialog.setArguments(mmBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setAccountClick(mmAccountLoginClick)
			.setGuestClick(mmGuestLoginClick)
			.setFacebookClick(mmFacebookClick)
			.setGoogleClick(mmGoogleClick)
			.setTwitterClick(mmTwitterClick);
            return dialog;
        }

        /**
         * Returns null and shows nothing when fm is null; otherwise it returns the dialog after
         * its add transaction has been committed under TAG.
         */
        public PlatformMainDialog show(Context con, FragmentManager fm) {
            if (fm == null) return null;
            PlatformMainDialog dialog = create(con);
            dialog.showAllowingStateLoss(fm,TAG);
            return dialog;
        }
	}

    /**
     * 通过反射把mDismissed设为false、mShownByMe设为true，再以允许状态丢失的方式提交事务。
     */
    private static final Class<DialogFragment> clz = DialogFragment.class;
    // DialogFragment.show normally sets these two flags itself; they are set here so that the
    // dismiss bookkeeping matches a normal show.
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // If the field is missing or cannot be set, the stack trace is printed and the
            // transaction is still committed.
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
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this,tag);
        // Unlike commit, this does not throw when the activity's state has already been saved.
        ft.commitAllowingStateLoss();
    }

}
