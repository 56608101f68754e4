/*
 * Shows the login-method screen and keeps the shared user model in step with the server. Flags
 * from MCHConstant decide which third-party buttons and the close icon appear. A Facebook login
 * that succeeds saves its token through the registered callback. The Twitter button opens
 * TwitterWebActivity, and its result re-enters through onActivityResult. Each time the screen
 * resumes while the logout flag is off, the user is logged back in if needed and user info is
 * requested; cpHandler dismisses the loading dialog and applies or rejects the reply.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.process.RegisterProcess;
import com.weldatra.paysdk.http.process.UserInfoProcess;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.Arrays;

public class MCPersonalLoginActivity extends Activity {
    private Context context;
    private Button account;
    private LinearLayout facebook,google,twitter;// 第三方按钮
    private ImageView close; // 关闭图标
    // 登录
    private static final String LOGIN_CODE = "logincode";
    // 游客账号注册弹出框
    private PlatformYoukeRegisterDialog youkeRegisterDialog;
    /**
     * Created in facebookLogin during onCreate, so it exists before onActivityResult forwards
     * results to it.
     */
    private CallbackManager callbackManager;
    private MCTipDialog infoTip; //数据加载
    /**
     * Checked for null before each onFinish call, and handed to LoginModel on a Twitter result.
     */
    private IGPUserObsv mUserObsv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MCHInflaterUtils.getLayout(MCPersonalLoginActivity.this, "activity_mch_personal_login"));
        // Registers the Facebook callback before initView wires the Facebook button, so a click
        // can never start a login that has no callback registered.
        facebookLogin();
        initView();
    }

    private void initView() {
        account = (Button) findViewById(MCHInflaterUtils.getControl(MCPersonalLoginActivity.this, "zero_bt_account"));
        facebook = (LinearLayout) findViewById(MCHInflaterUtils.getControl(MCPersonalLoginActivity.this, "zero_bt_facebook"));
        google = (LinearLayout) findViewById(MCHInflaterUtils.getControl(MCPersonalLoginActivity.this, "zero_bt_google"));
        twitter = (LinearLayout) findViewById(MCHInflaterUtils.getControl(MCPersonalLoginActivity.this, "zero_bt_twitter"));
        close = (ImageView) findViewById(MCHInflaterUtils.getControl(MCPersonalLoginActivity.this, "qw_personal_close"));
        
        // With the logout flag set, the close icon is hidden and this screen cannot be dismissed
        // through it.
        if(MCHConstant.getInstance().getLogout()){
        	close.setVisibility(View.GONE);
        }
        
        // Only "0" and "1" are handled; any other value keeps the visibility set in the layout.
        // The same rule applies to the Google and Twitter flags below.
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
   
        
        setlistener();
    }

    private void setlistener() {
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent authen =new Intent(context,TwitterWebActivity.class);
                // Request code 9 is not checked on return; onActivityResult reacts to result code
                // 11 instead.
                startActivityForResult(authen,9);
            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome comes back through onActivityResult, which hands it to
                // callbackManager and then to the callback registered in facebookLogin.
                LoginManager.getInstance().logInWithReadPermissions(MCPersonalLoginActivity.this, Arrays.asList("public_profile","user_friends"));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context!=null){
                    // Builds a fresh LoginModel on each click and calls its quick-register
                    // listener directly with the clicked view.
                    new LoginModel(context).getShowQuickRegisterClick().onClick(v);
                }
            }
        });
    }

    private void facebookLogin() {
        // The SDK must be initialised before CallbackManager and LoginManager are used just below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The LoginResult is ignored; updateUI reads the current static token and
                        // profile instead.
                        updateUI();
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("onCancel-------------");
                        // Clears every WebView cookie held by the app, not only Facebook ones;
                        // createInstance has to run before getInstance().sync() can be called.
                        CookieSyncManager.createInstance(context);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        CookieSyncManager.getInstance().sync();

                    }

                    @Override
                    public void onError(FacebookException error) {
                        ToastUtil.showToast(context, "Error");
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callbackManager first, whatever the request code,
        // before the Twitter check runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 goes on to LoginModel.twitterChoice, which reports back through
        // cpHandler.
        if(resultCode==11){
            if(context!=null){
                new LoginModel(context,mUserObsv).twitterChoice(cpHandler);
            }
        }
    }
    private void updateUI() {
        boolean accessTokenValid = AccessToken.getCurrentAccessToken() != null;
        Profile profile = Profile.getCurrentProfile();
        // Needs both a token and a profile; if either one is null, nothing is saved and no message
        // is shown.
        if (accessTokenValid && profile != null) {
            String token = AccessToken.getCurrentAccessToken().getToken();
            // Uses the same keys that TwitterWebActivity writes, so the last third-party login
            // overwrites the earlier one.
            PreSharedManager.setString("logintoken", token, context);
            PreSharedManager.setString("logincode", "sanfang", context);
        }
    }

    // 点击界面关闭窗口
    View.OnClickListener dismissClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Does nothing if the register dialog was never created.
            if (youkeRegisterDialog != null) {
                youkeRegisterDialog.dismiss();
            }
        }
    };

    // 获取用户输入信息进行注册
    PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {

        @Override
        public void platformRegister(String userName, String password, String sysid, String syspwd, String name, String idcard) {
            // Only the user name and password are required; sysid, syspwd, name and idcard are
            // passed on unchecked.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                startYoukeRegist(userName, password, sysid, syspwd, name, idcard);
            } else {
                ToastUtil.showToast(context, "Please enter your account and password");
            }
        }
    };

    // 开始注册
    private void startYoukeRegist(String string_name,
                                  String string_password, String sysid, String syspwd, String name, String idcard) {
        RegisterProcess youregisterProcess = new RegisterProcess(
                context);
        youregisterProcess.setAccount(string_name);
        youregisterProcess.setPassword(string_password);
        youregisterProcess.setSysid(sysid);
        youregisterProcess.setSyspwd(syspwd);
        youregisterProcess.setInviter("");
        // Clears syspwd in the shared singleton model after the value has been copied into the
        // process.
        PersonalCenterModel.getInstance().channelAndGame.setSyspwd("");

    }

    // 协议点击
    View.OnClickListener mXieyiClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent toXieyi = new Intent(context, HfiveWebActivity.class);
            toXieyi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The registration protocol text from MCHConstant reaches HfiveWebActivity as the
            // "html" extra.
            toXieyi.putExtra("html",MCHConstant.getInstance().getReg_protocol());
            (context).startActivity(toXieyi);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so user info is fetched again each time unless
        // the logout flag is set.
        if(!MCHConstant.getInstance().getLogout()){
        	initData();
        }
    }

    // 获取账号信息
    private void initData() {
        // An empty user id triggers a re-login first; if it fails, a toast is shown and the screen
        // closes without querying.
        if(TextUtils.isEmpty(PersonalCenterModel.getInstance().getUserId())){
            UserReLogin reLogin = new UserReLogin(context);
            reLogin.userToLogin(new UserReLogin.ReLoginCallback() {
                @Override
                public void reLoginResult(boolean res) {
                    if(res){
                        quereUserInfo();
                    }else{
                        Toast.makeText(context,"Login failed, please try again",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }else{
            // 用户信息
            quereUserInfo();
        }
    }
    private void quereUserInfo() {
        MCTipDialog.Builder builder = new MCTipDialog.Builder();
        // The loading dialog is shown before posting, and cpHandler dismisses it when any message
        // arrives.
        infoTip = builder.setMessage("").show(MCPersonalLoginActivity.this, getFragmentManager());
        UserInfoProcess userInfoProcess = new UserInfoProcess(context);
        userInfoProcess.setType("0");
        userInfoProcess.setAccount("");
        // The reply arrives at cpHandler as GET_USER_INFO_SUCCESS or GET_USER_INFO_FAIL.
        userInfoProcess.post(cpHandler);
    }

    /**
     * Copies only the nickname, platform money and phone number into the singleton; all other
     * fields keep their values.
     */
    protected void handlerUserInfo(ChannelAndGameinfo channelAndGame) {
        PersonalCenterModel.getInstance().channelAndGame.setNikeName(channelAndGame.getNikeName());
        PersonalCenterModel.getInstance().channelAndGame.setPlatformMoney(channelAndGame.getPlatformMoney());
        PersonalCenterModel.getInstance().channelAndGame.setPhoneNumber(channelAndGame.getPhoneNumber());
    }
    /**
     * 登录处理
     */
    protected void handlerLoginResult(UserLogin login_success) {
        GPUserResult result = new GPUserResult();
        // "0".equals tolerates a null status, and any status other than "0" takes the failure
        // branch with code -1 and an empty account number.
        if ("0".equals(login_success.getLoginStatus())) {
            saveUserInfoToPre(login_success.getUserName(),login_success.getPassword(),login_success.getAccountUserId());
            result.setmErrCode(1);
            // A sub-account takes priority: if a sub-user id such as "s1" is present, it and the
            // sub-token are reported; otherwise the main user id and token are used.
            if (!TextUtils.isEmpty(login_success.getAccountSubUserId())) {
                result.setAccountNo(login_success.getAccountSubUserId());
                result.setToken(login_success.getSubToken());
            } else {
                result.setAccountNo(login_success.getAccountUserId());
                result.setToken(login_success.getToken());

            }
            // Refreshes user info after a successful login; the answer comes through cpHandler
            // like the onResume query.
            UserInfoProcess userInfoProcess = new UserInfoProcess(context);
            userInfoProcess.setType("0");
            userInfoProcess.post(cpHandler);
            ToastUtil.showToast(context, "Welcome!");
            // The observer is told in both branches, with code 1 on success and -1 on failure.
            if(mUserObsv!=null){
                mUserObsv.onFinish(result);
            }
            if (youkeRegisterDialog != null) {
                youkeRegisterDialog.dismiss();
            }
        }else{
            result.setmErrCode(-1);
            result.setAccountNo("");
            if(!TextUtils.isEmpty(login_success.getLoginMsg())){
                ToastUtil.showToast(context,"Error:"+login_success.getLoginMsg());
            }
            if(mUserObsv!=null){
                mUserObsv.onFinish(result);
            }
        }
    }
    /**
     * Writes the credentials both to the singleton model and to preferences, and marks the login
     * method as "putong" under both LOGIN_CODE and "loginway".
     */
    private void saveUserInfoToPre(String username,String password,String userid) {
        PersonalCenterModel.getInstance().channelAndGame.setSysid(username);
        PersonalCenterModel.getInstance().channelAndGame.setPassword(password);
        PersonalCenterModel.getInstance().channelAndGame.setUserId(userid);
        PreSharedManager.setString("account", username, context);
        PreSharedManager.setString("password", password, context);
        PreSharedManager.setString(LOGIN_CODE, "putong", context);
        PreSharedManager.setString("loginway","putong", context);
    }

    /**
     * Built at field initialisation on the main thread, so handleMessage runs on the UI thread and
     * can touch views and call finish.
     */
    @SuppressLint("HandlerLeak")
    public Handler cpHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch, so the loading dialog closes even for a what code that
            // is otherwise ignored.
            if(infoTip != null){
                infoTip.dismiss();
            }
            switch (msg.what) {
                case Constant.YOUKE_SUCCESS:
                    if(context!=null){
                        finish();
                    }
                    break;

                case Constant.GET_USER_INFO_SUCCESS:
                    ChannelAndGameinfo channelAndGame = (ChannelAndGameinfo) msg.obj;
                    // A success message that carries no object is treated as a network error and
                    // closes the screen.
                    if(channelAndGame != null){
                        handlerUserInfo(channelAndGame);
                    }else{
                        Toast.makeText(getApplicationContext(), "Network Error, please try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    break;
                case Constant.GET_USER_INFO_FAIL:// 登录失败
                    // A failure message is expected to carry its error text as a String in
                    // msg.obj.
                    String error = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

}
