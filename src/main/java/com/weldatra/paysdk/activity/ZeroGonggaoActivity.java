/*
 * Shows a full-screen, title-less notice page: onCreate reads the "html" extra from the launching
 * intent, and initView loads it into a WebView after fixing its zoom and file-access settings. The
 * back key is swallowed, so the close button is the only way out. joinQQGroup is a standalone
 * helper that hands a deep-link URI to another app and reports whether the launch worked.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.weldatra.paysdk.dialog.DialogUtil;

public class ZeroGonggaoActivity extends Activity {

	private WebView webView;
	private String html;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(DialogUtil.getIdByName(getApplication(), "layout", "dialog_mch_platform_login_gonggao"));
		
		html = this.getIntent().getStringExtra("html");
		
		initView(html);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initView(String html2) {
		button = (Button) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_bt_gonggao"));
		webView = (WebView) findViewById(DialogUtil.getIdByName(getApplication(), "id", "qw_wb_gonggao"));
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		WebSettings setting = webView.getSettings();
		setting.setUseWideViewPort(true);// 才能实现HTML的撑开
		setting.setLoadWithOverviewMode(true);
		setting.setSupportZoom(true); // 支持缩放
		setting.setBuiltInZoomControls(true);// 设置出现缩放工具
		setting.setDisplayZoomControls(false);
		setting.setAllowFileAccess(false); // 不允许访问文件
		// A transparent colour plus zero alpha lets whatever is behind the WebView show through.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getBackground().setAlpha(0);
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
		setting.setDefaultTextEncodingName("UTF-8");
		
		// The "html" extra goes to loadUrl, so it must hold a URL, not raw markup.
		webView.loadUrl(html);
		
	}

	/**
     *
     * 发起手Q客户端申请加群流程。
     *
     * @param key
     *            由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The caller's key is appended, unencoded, to the end of a fixed deep-link URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(ZeroGonggaoActivity.this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes BACK, which keeps the notice open until the button calls finish.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
