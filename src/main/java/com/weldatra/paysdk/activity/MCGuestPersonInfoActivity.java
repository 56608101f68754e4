/*
 * Shows the guest account screen with the nickname and contact email taken from the shared
 * PersonalCenterModel, plus an upgrade button that starts the LoginModel info-login flow and a
 * back button. onResume closes the screen once the stored "logincode" is no longer "youke", so it
 * stays open only in guest mode. logout() posts a LogoutProcess, resets the shared user model and
 * stored login keys, and marks guest mode again before closing without animation.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.process.LogoutProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;

public class MCGuestPersonInfoActivity extends Activity {
    /**
     * Holds the most recent instance so logout() can be called from outside; cleared when it is
     * destroyed.
     */
    public static MCGuestPersonInfoActivity instance;

    /**
     * Set in onCreate and reused as the Context for PreSharedManager and LogoutProcess, including
     * when logout() is reached through instance.
     */
    private Context context;

    private Button upgradeBtn;
    private ImageView back_view;
    private TextView idTV;
    private TextView emailTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(this,"activity_mcguest_person_info"));
        instance = this;
        initView();
        initClick();
    }

    private void initView() {
        // View ids are looked up by resource name at runtime, so these strings must match the ids
        // in the layout.
        upgradeBtn = findViewById(MCHInflaterUtils.getControl(this, "guest_personalinfo_btn"));
        back_view = findViewById(MCHInflaterUtils.getControl(this, "mcguest_back"));
        idTV = findViewById(MCHInflaterUtils.getControl(this, "guest_personinfo_tv"));
        emailTextView = findViewById(MCHInflaterUtils.getControl(this, "guest_email"));

        idTV.setText(PersonalCenterModel.getInstance().channelAndGame.getNikeName());
        // An empty email leaves the layout's default text in place instead of blanking the field.
        if (!TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getCs_email())) {
            emailTextView.setText(PersonalCenterModel.getInstance().channelAndGame.getCs_email());
        }
    }

    private void initClick() {
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this flow ends in a non-guest login, the "logincode" check in onResume closes
                // this screen when it comes back to the front.
                new LoginModel(MCGuestPersonInfoActivity.this).showInfologin();
            }
        });

        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // 非游客登录时关闭本页面
        if (!PreSharedManager.getString("logincode", context).equals("youke")) {
            finish();
        }
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older screen that is destroyed late from clearing the
        // reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void logout() {
        LogoutProcess logoutProcess = new LogoutProcess(context);
        logoutProcess.post();
        // The user id and token are reset to "0" rather than to an empty string, while the text
        // fields are emptied and fanli is set to 0.
        PersonalCenterModel.getInstance().channelAndGame.setUserId("0");
        PersonalCenterModel.getInstance().channelAndGame.setNikeName("");
        PersonalCenterModel.getInstance().channelAndGame.setFanli(0);
        PersonalCenterModel.getInstance().channelAndGame.setPhoneNumber("");
        PersonalCenterModel.getInstance().channelAndGame.setPassword("");
        PersonalCenterModel.getInstance().channelAndGame.setAccount("");
        PersonalCenterModel.getInstance().channelAndGame.setSysid("");
        PersonalCenterModel.getInstance().channelAndGame.setSyspwd("");
        PersonalCenterModel.getInstance().channelAndGame.setLogin_token("0");
        PreSharedManager.setString("password", "", context);
        PreSharedManager.setString("ykpassword", "", context);
        PreSharedManager.setString("logintoken", "", context);//清空用户登录的时候的token
        PreSharedManager.setString("loginid", "", context);//清空用户登录的userid
        PreSharedManager.setString("loginsecret", "", context);//清空用户登录的sign
        PreSharedManager.setString("loginnickname", "", context);//清空用户登录的nickname
        // This empty value is short-lived, because "logincode" is set to "youke" a few lines
        // below.
        PreSharedManager.setString("logincode", "", context);//清空用户登录的方式
        PreSharedManager.setString("loginway", "", context);
        PreSharedManager.setString("logintokenfb", "", context);//清空fb登录的token
        PreSharedManager.setString("loginidfb", "", context);//清空用户登录fb的id
        PreSharedManager.setString("logintokenfb", "", context);

        //标记为游客登录方式
        PreSharedManager.setString("logincode", "youke", context);
        // Sets a shared logout flag in MCHConstant for other parts of the SDK to read.
        MCHConstant.getInstance().setLogout(true);
        finish();
        overridePendingTransition(0, 0);//activity退出时无动画效果
    }

}
