/*
 * Loads the URL from the "html" extra in a WebView with a header, back and close buttons and a
 * progress bar, and gives pages a JavaScript bridge named "contact" for joining a QQ group and
 * copying text. If the extra is empty, it runs a Facebook login instead: it saves the token, user
 * id and name to shared preferences, then finishes, and on one path it also fires the relogin
 * hook. QQ, WeChat pay, startapp and download links open external apps through ACTION_VIEW; other
 * links load in place. onActivityResult passes results to the Facebook CallbackManager, and
 * onDestroy logs out of Facebook and tears down the WebView.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;

import java.net.HttpURLConnection;
import java.util.Arrays;

import org.json.JSONObject;

public class HfiveWebActivity extends Activity {

	private WebView mwv;
	private TextView textView;
	private ProgressBar bar;
	/**
	 * Created only in facebookLogin, that is, when the html extra is empty.
	 */
	private CallbackManager callbackManager;
	/**
	 * URL from the "html" intent extra; an empty value selects the Facebook login flow.
	 */
	private String html;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and view ids are looked up by name through DialogUtil rather than through R
		// constants.
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zs_download_web"));
		html = getIntent().getStringExtra("html");
		// An empty extra starts Facebook login first; initView still runs afterwards with the same
		// value.
		if (TextUtils.isEmpty(html)) {
			facebookLogin();
		}
		initView(html);
	}
	
	@Override
	protected void onDestroy() {
		
		// Only the Facebook flow logged in through LoginManager, so only that flow logs out here.
		if (TextUtils.isEmpty(html)) {
			LoginManager.getInstance().logOut();
		}
		// Stops loading and clears history and cache before destroy, then nulls the field.
		if (mwv != null) {
			mwv.stopLoading();		
			mwv.clearHistory();	
			mwv.clearCache(true);
			mwv.destroy();
			mwv = null;
		}
		super.onDestroy();
	}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initView(String html) {
		bar = (ProgressBar) this
				.findViewById(DialogUtil.getIdByName(getApplication(), "id", "mch_pb"));
		textView = (TextView) this
				.findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
		ImageView off = (ImageView) this
				.findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_close"));
		ImageView back_iv = (ImageView) this
				.findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));
		// The title depends on the URL: a URL containing "front/service" gets "Customer service
		// center", one containing "reg_protocol" gets the agreement title, and an empty URL gets
		// "Login". Any other URL keeps the layout's title.
		if (textView != null &&html.contains("front/service")) {
			textView.setText("Customer service center");
		} else if (textView != null &&html.contains("reg_protocol")) {
			textView.setText("User Registration Service Agreement");
		}
		else if (textView!=null&&html.equals("")) {
			textView.setText("Login");
		}
		mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "zhushou_web"));
		back_iv.setVisibility(View.VISIBLE);
		if (back_iv != null) {
			// The back and close buttons both just finish the activity.
			back_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HfiveWebActivity.this.finish();
				}
			});
		}
		if (off != null) {
			off.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HfiveWebActivity.this.finish();
				}
			});
		}
		mwv.getSettings().setJavaScriptEnabled(true);
		mwv.setWebViewClient(new MyWebViewClient());
		mwv.getSettings().setAllowFileAccess(false);
		mwv.getSettings().setAllowFileAccessFromFileURLs(false);
		mwv.getSettings().setAllowUniversalAccessFromFileURLs(false);
		// Exposes ContactPlugin to page scripts as "contact"; on API 17 and above only methods
		// marked @JavascriptInterface can be called.
		mwv.addJavascriptInterface(new ContactPlugin(), "contact");
		mwv.loadUrl(html);
	}

	/**
	 * Bridge methods are called from a WebView background thread, not the UI thread.
	 */
	public final class ContactPlugin {
		@JavascriptInterface
		public void qqgroup() {
			// Opens the QQ group using the key stored in MCHConstant.
			joinQQGroup(MCHConstant.getInstance().getQqkey());
		}

		@JavascriptInterface
		public void copytext(String txt) {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Null text from the page is ignored; any other value, even an empty one, replaces the
			// clipboard and shows a toast.
			if (txt != null) {
				cm.setText(txt);
				ToastUtil.showToast(HfiveWebActivity.this, "Copied to the clipboard");
			}
		}
	}

	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The url parameter is the percent-encoded group QR page, and the key is appended after it
		// without encoding.
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+key));
		// Catching every exception means a missing handler returns false instead of crashing.
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The progress bar shows at each page start and hides in onPageFinished.
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Swaps in the bundled network error page; on API 23 and above this overload runs only
			// for main-frame errors, so a failed sub-resource does not replace the page.
			view.loadUrl("file:///android_asset/network_error.html");
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler,
				SslError error) {
			// Defers to the default, which cancels the load on any certificate error.
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("mqqwpa://") || url.contains("mobileqq")
					|| url.contains("weixin://wap/pay?")
					|| url.contains("platformapi/startapp")
					|| url.contains("tp=download")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 没有能打开此链接的应用，留在当前页
				}

			} else {
				view.loadUrl(url);

			}
			// Returning true after loading by hand keeps every navigation under this client's
			// control.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			bar.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity and does not step through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 private void facebookLogin() {
	        // sdkInitialize must run before CallbackManager and LoginManager are used.
	        FacebookSdk.sdkInitialize(getApplicationContext());
	        callbackManager = CallbackManager.Factory.create();
	        // Results come through onActivityResult, which passes them to callbackManager and from
	        // there to these callbacks.
	        LoginManager.getInstance().registerCallback(callbackManager,
	                new FacebookCallback<LoginResult>() {
	                    @Override
	                    public void onCancel() {
	                    	System.out.println("onCancel-------------");
	                    	// On cancel, every WebView cookie is removed and synced, which drops
	                    	// any cookie-based web session.
	                    	CookieSyncManager.createInstance(HfiveWebActivity.this);
	                    	CookieManager cookieManager = CookieManager.getInstance();
	                    	cookieManager.removeAllCookie();
	                    	CookieSyncManager.getInstance().sync();
	                    }

	                    @Override
	                    public void onError(FacebookException exception) {
	                        ToastUtil.showToast(HfiveWebActivity.this, "Error");

	                    }

	                    @Override
	                    public void onSuccess(LoginResult loginResult) {
	                        updateUI(loginResult);
	                    }
	                });
	        // Opens the Facebook login UI, asking for the public_profile and user_friends read
	        // permissions.
	        LoginManager.getInstance().logInWithReadPermissions(this,
	                Arrays.asList("public_profile", "user_friends"));
	    }

	    private String name;
	    private void updateUI(LoginResult loginResult) {
	        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
	        final boolean accessTokenValid = AccessToken.getCurrentAccessToken() != null;
	        final Profile profile = Profile.getCurrentProfile();
	        // Three outcomes. With a token and a profile, it saves everything including the name
	        // and finishes. With a token but no profile, it saves the token and id, fires relogin
	        // and finishes. With no token, it only shows a toast.
	        if (accessTokenValid && profile != null) {
	            String accesstoken = AccessToken.getCurrentAccessToken().getToken();
	            String userId = AccessToken.getCurrentAccessToken().getUserId();
	            String name = profile.getName();
	            PreSharedManager.setString("logintokenfb", accesstoken, HfiveWebActivity.this);
	            PreSharedManager.setString("loginidfb", userId, HfiveWebActivity.this);
	            if (!TextUtils.isEmpty(name)) {
					PreSharedManager.setString("loginnickname", name, HfiveWebActivity.this);
				}
	            PreSharedManager.setString("logincode", "sanfang", HfiveWebActivity.this);
	            PreSharedManager.setString("loginway", "facebook", HfiveWebActivity.this);
	            ToastUtil.showToast(getApplicationContext(), "Authorized success, please login");
	            finish();
	        } else if (accessToken!= null){
	            // Starts an asynchronous /me request; the token and id below are saved without
	            // waiting for it.
	            GraphRequest request = GraphRequest.newMeRequest(
	                    accessToken, new GraphRequest.GraphJSONObjectCallback() {
	                        @Override
	                        public void onCompleted(JSONObject object, GraphResponse response) {
	                            try {
	                                if (response.getError() == null && response.getConnection().getResponseCode() == HttpURLConnection.HTTP_OK) {
	                                    String name = object.getString("first_name");
	                                    String xing = object.getString("last_name");
	                                }

	                            } catch (Exception e) {
	                            }
	                        }
	            });

	            request.executeAsync();
	            String accesstoken = accessToken.getToken();
	            String userId = accessToken.getUserId();
	            PreSharedManager.setString("logintokenfb", accesstoken, HfiveWebActivity.this);
	            PreSharedManager.setString("loginidfb", userId, HfiveWebActivity.this);
	            if (!TextUtils.isEmpty(name)) {
					PreSharedManager.setString("loginnickname", name, HfiveWebActivity.this);
				}
	            PreSharedManager.setString("logincode", "sanfang", HfiveWebActivity.this);
	            PreSharedManager.setString("loginway", "facebook", HfiveWebActivity.this);
	            ToastUtil.showToast(getApplicationContext(), "Authorized success");
	            // getRelogin returns whatever outToLogin last stored, so outToLogin must have been
	            // called before this path runs.
	            MCApiFactory.getMCApi().getRelogin().doClick();
	            finish();
	        }else {
	        	ToastUtil.showToast(HfiveWebActivity.this, "Network Error,please try again");
			}
	    }
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        	// The Facebook login result reaches the registered callback only through this call
	        	// to the CallbackManager.
	        	callbackManager.onActivityResult(requestCode, resultCode, data);
	    		super.onActivityResult(requestCode, resultCode, data);
	        
	    }

}
