/*
 * Runs a Twitter OAuth login inside a WebView using twitter4j. onCreate builds a client from
 * consumer key and secret string resources, then a worker thread fetches a request token and posts
 * its authentication URL to the WebView. MyWebViewClient watches for URLs carrying OAuth
 * parameters and passes them to handleCallBack on another thread. That method trades the verifier
 * for an access token, stores the token, user id, secret, nickname and login markers in
 * preferences, and on the UI thread triggers the SDK re-login and closes. requestToken is shared
 * by the two worker threads, and the second needs the first to have set it.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterWebActivity extends Activity {
    private WebView mwv;
    private TextView textView;
    private Twitter twitter;
    /**
     * Written by the worker thread in initView and read by handleCallBack on a different thread.
     */
    RequestToken requestToken;
    private String verifier;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogUtil.getIdByName(getApplication(), "layout", "zs_download_web"));
        // Sets a thread policy that permits all operations on the calling thread, here the main
        // thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        }
        ConfigurationBuilder builder = new ConfigurationBuilder();
        // Key and secret are looked up by resource name; if a name is missing, getIdentifier
        // returns 0 and getString throws Resources.NotFoundException.
        builder.setOAuthConsumerKey(getResources().getString(getResources().getIdentifier("twitter_key", "string", getPackageName())));
        builder.setOAuthConsumerSecret(getResources().getString(getResources().getIdentifier("twitter_secret", "string", getPackageName())));
        Configuration configuration = builder.build();
        TwitterFactory factory = new TwitterFactory(configuration);
        twitter = factory.getInstance();
        initView();
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initView() {
        textView = (TextView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "tv_mch_header_title"));
        textView.setText("Login");
        ImageView back_iv = (ImageView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "iv_mch_header_back"));

        mwv = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "zhushou_web"));
        back_iv.setVisibility(View.VISIBLE);
        if (back_iv != null) {
            back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TwitterWebActivity.this.finish();
                }
            });
        }
        mwv.getSettings().setJavaScriptEnabled(true);
        // JavaScript stays on for the Twitter page, while every form of file access is switched
        // off.
        mwv.getSettings().setAllowFileAccess(false);
        mwv.getSettings().setAllowFileAccessFromFileURLs(false);
        mwv.getSettings().setAllowUniversalAccessFromFileURLs(false);
        
        mwv.setWebViewClient(new MyWebViewClient());
        
		new Thread(new Runnable() {
			@Override
			public void run() {
				try { 
					// getOAuthRequestToken makes a network call, so it runs here off the UI
					// thread; loadUrl is then posted back to the WebView's thread.
					requestToken = twitter.getOAuthRequestToken();
					if(requestToken.getAuthenticationURL()!=null){
						mwv.post(new Runnable() {
							@Override
							public void run(){
								mwv.loadUrl(requestToken.getAuthenticationURL());
								Log.e("My", "--url"+requestToken.getAuthenticationURL()+"-----"+requestToken.getAuthenticationURL());
							}
						});
					}else{
						ToastUtil.showToast(TwitterWebActivity.this,"Network Error");
					}
				} catch (TwitterException e) {
					e.printStackTrace();
				}

			}
		}).start();
        
        
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any page-load error replaces the page with a bundled asset.
            view.loadUrl("file:///android_asset/network_error.html");
        }

        /**
         * The dialog offers only cancel, which stops the load; handler.proceed is not called in
         * this path.
         */
        @Override
        public void onReceivedSslError(WebView view,
                final SslErrorHandler handler, SslError error) {
            // 证书错误，提示并取消加载
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    TwitterWebActivity.this);
            builder.setMessage("error ssl cert invalid");
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url != null) {
                final Uri uri = Uri.parse(url);
                // A callback such as "...?oauth_token=A&oauth_verifier=B" matches. A URL with only
                // oauth_token also matches, and its missing verifier then reaches
                // getOAuthAccessToken as null.
                if (url.contains("oauth_token")||url.contains("oauth_verifier")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handleCallBack(uri);
                        }
                    }).start();
                }

                // Returning false lets the WebView keep loading the URL while the token exchange
                // runs in parallel.
                return false;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so neither WebView history nor the activity responds to it;
        // only the header back icon closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on a worker thread because the access-token exchange and showUser both make network
     * calls; any UI work goes through runOnUiThread.
     */
    private void handleCallBack(Uri uri) {
        verifier = uri.getQueryParameter("oauth_verifier");
        try {
            AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
            // A second network call, used only to fetch the display name stored as loginnickname.
            User user = twitter.showUser(accessToken.getUserId());
            String nickname = user.getName();
            if (accessToken != null) {
                // These keys match the ones MCPersonalLoginActivity writes for Facebook, with
                // "loginway" set to "twitter" to tell the two apart.
                PreSharedManager.setString("logintoken", accessToken.getToken(), this);
                PreSharedManager.setString("loginid", accessToken.getUserId()+"", this);
                PreSharedManager.setString("loginsecret", accessToken.getTokenSecret(), this);
                PreSharedManager.setString("loginnickname", nickname, this);
                PreSharedManager.setString("logincode", "sanfang", this);
                PreSharedManager.setString("loginway","twitter", this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getApplicationContext(), "Authorized success");
                        // Starts the SDK re-login, which reads the stored values above, and then
                        // closes this screen.
                        MCApiFactory.getMCApi().getRelogin().doClick();
                        finish();
                    }
                });
            }
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(TwitterWebActivity.this,e.getMessage());
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cached files, history and form data are cleared before destroy, because the WebView
        // cannot be used once it is destroyed.
        mwv.clearCache(true);
        mwv.clearHistory();
        mwv.clearFormData();
        mwv.destroy();
    }
}
