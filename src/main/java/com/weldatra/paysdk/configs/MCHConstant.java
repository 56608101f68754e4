/*
 * Holds, as one shared object, the server endpoint addresses, the channel and game identity, and
 * mutable session values that the SDK reads through getters and setters. Construction first builds
 * the endpoints from a single https base in initSDKChannelUrl, then fills the identity fields in
 * initChannelInfo from FileUtil or from built-in defaults. setChannelInfo later replaces the
 * identity with file values or caller arguments, logs a hash of each signing certificate, and then
 * starts the integral wall request and the google id lookup. Session fields such as the user id,
 * order numbers, flags and tokens change after construction only through their setters.
 */
package com.weldatra.paysdk.configs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.weldatra.paysdk.bean.IntegralWallDataModel;
import com.weldatra.paysdk.jni.mchTools;
import com.weldatra.paysdk.utils.Core;
import com.weldatra.paysdk.utils.FileUtil;
import com.weldatra.paysdk.utils.GoogleIdUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MCHConstant {
    /**
     * Fields with an empty-string initializer read as "" rather than null if never assigned;
     * initSDKChannelUrl overwrites most of these URL fields during construction anyway.
     */
    private String platformUserLoginUrl = "";
    private String platformUserRegisterUrl = "";//平台的用户注册接口
    private String platformUserPhoneRegisterUrl = "";//邮箱注册
    private String goodsOrderInfoUrl = "";//游戏商品下单接口
    private String zfbVerificationOrderUrl = "";//支付宝订单的验证
    private String ptbPayOrderUrl = "";//平台币的游戏下单（购买平台币的接口）
    private String payResultVerificationUrl = "";//支付成功后的验证
    private String userModifyPassword = "";//用户修改密码的url

    private String verifyPhoneCodeUrl; //邮箱验证码
    private String gamePacksList;//游戏礼包列表
    private String packsCodeUrl;//渠道的获取礼包接口
    private String userInfoUrl;//用户信息
    private String userBindPhoneUrl;//绑定邮箱
    private String forgmentPasswordUrl;//忘记密码
    private String userModifyNickname = "";//用户修改昵称的接口
    private String noticeAddPTBUrl = "";//快接口通知支付点
    private String addPTBRecordURL = "";//补单查询的接口
    private String updateUserInfoUrl = "";//用户更新个人信息的接口
    private String queryUserPTBUrl = "";//查询用户的平台币
    private String wftOrderInfoUrl = "";
    private String zfbOrderInfoUrl = "";
    private String wxAppId;//微信app的appId
    /**
     * Public and never assigned inside this class, so getWxShopId returns null unless outside code
     * writes the field directly.
     */
    public String wxShopId;//微信app的shopId
    /**
     * MCHKEY and MCHSMKEY are assigned once in initSDKChannelUrl and have getters but no setters,
     * so they stay fixed for the life of the instance.
     */
    private String MCHKEY;//签名的key
    private String MCHSMKEY;//当前sdk的渠道的key值
    private String promote_id; //渠道id
    private String promtoe_account;//渠道的账号
    private String game_id;//游戏id
    private String game_name;//游戏名
    private String gameAppid;//游戏的appId
    private String is_test;  //测试标示
    private String version;  //sdk版本号
    private String user_id;  //用户id
    private String orderPayNum = "";
    private String checkCurrentStatusUrl; //渠道状态接口
    private String wftwebpayverifyUrl; //微端验证地址
    private String googlepayverifyUrl; //google支付验证地址
    private String integralWallDataUrl; //积分墙接口
    private String youkeLoginUrl; //游客登陆接口
    /**
     * Reset to zero and incremented once per signing certificate in setChannelInfo; if the package
     * lookup throws, it stays at zero for that call.
     */
    private int signatureCount;
    private String out_trade_no; //订单号
    private String pay_switchurl;//支付方式开关
    private String public_switchurl;//获取公共信息
    private String logoutUrl;
    private String yinLianPayUrl;//银联支付接口
    private String qwZhushouUrl; //强娃助手的接口
    private String wxAppOrderInfoUrl;//微信APP 下单接口
    private String yzmLoginUrl;//手机号验证码登录接口
    private String jdOrderUrl;//京东下单
    private String pay_token;
    private String switchFlag;
    private String register;
    private String consult;
    private String welfare;
    private String advertisement;
    private String twitter;
    private String facebook;
    private String google;
    private String is_register;
    private String zhushouUrl;
    private String erWeiMaUrl;
    private String imei;
    private String qqGroupUrl;
    private String giftsUrl;
    private String myBoxUrl;
    private String giftGetUrl;
    private String giftId;
    private String qqkey;
    private String shiMing;
    private String kefuUrl;
    private String changeUrl;
    /**
     * Boxed Boolean, like isLogout: setYouke(null) is accepted, and a caller that unboxes the
     * getter's result would then throw NullPointerException.
     */
    private Boolean youke = false;
    private String youkepwd;
    private String gamePay;
    private String reg_protocol;
    private String wowan;
    private String gonglue;
    private String gonggao;
    private String centerAdUrl;
    private String qqNum;
    private String phoneNum;
    private String roleCollUrl;

    /**
     * Accessed through getRz/setRz; in the same way the Zx, Zc, Sw, Fl, Gg, Twi, Fb and Goo
     * accessors read and write consult, register, switchFlag, welfare, advertisement, twitter,
     * facebook and google.
     */
    private String realNameAuth;
    /**
     * Stored by reference: getListAccount returns this same list, so changes a caller makes to it
     * are seen by every later reader of this instance.
     */
    private ArrayList<String> listAccount;

    private String ykUi = "";
    private String IMEIUserLoginUrl = "";
    private String twitterKey;
    private String wxErWeiMaUrl;//微信接口
    private String verifyUrl;//验证接口
    private String twitterSecret;
    private String zfbtwoOrderInfoUrl = "";
    /**
     * Starts as "0" and changes only through setFloatOpen.
     */
    private String floatOpen = "0";
    private String pal_wap;

    private String google_pay;
    private String android_id = "";//ANDROID_ID
    private String google_id = ""; //google_id
    private Boolean isLogout = false;

    private String tw_access = ""; //推特判断有效地址
    private String fb_access = ""; //facebook判断有效地址

    private boolean isFloatLogin = false; //登陆是否是通过悬浮窗登陆进来的

    private String isGuestNt = "0";  //客服按钮权限0默认有权限 1是拿掉权限
    private String isGameNt = "0";  //论坛按钮权限0默认有权限 1是拿掉权限

    private String isGuestPayString = "1"; //游客支付标志，1可以游客支付，0不可以

    public String getIsGuestPayString() {
        return isGuestPayString;
    }

    /**
     * Stores the string as given, with no check that it is "1" or "0".
     */
    public void setIsGuestPayString(String isGuestPayString) {
        this.isGuestPayString = isGuestPayString;
    }

    public String getIsGuestNt() {
        return isGuestNt;
    }

    /**
     * Stores any string; no getter here maps these flags to booleans, so comparing against "0" or
     * "1" is left to whoever reads the value.
     */
    public void setIsGuestNt(String isGuestNt) {
        this.isGuestNt = isGuestNt;
    }

    public String getIsGameNt() {
        return isGameNt;
    }

    public void setIsGameNt(String isGameNt) {
        this.isGameNt = isGameNt;
    }

    /**
     * Both google pay routes are built in initSDKChannelUrl and have no setter, so they cannot
     * change once the instance exists.
     */
    public String getGooglepayverifyUrl() {
        return googlepayverifyUrl;
    }

    public String getGoogle_pay() {
        return google_pay;
    }

    public boolean isFloatLogin() {
        return isFloatLogin;
    }

    /**
     * The primitive field starts as false, so it reads false until this setter runs.
     */
    public void setFloatLogin(boolean floatLogin) {
        isFloatLogin = floatLogin;
    }

    public String getFb_access() {
        return fb_access;
    }

    public String getTw_access() {
        return tw_access;
    }

    /**
     * Returns the boxed field as is; it starts as false, not null.
     */
    public Boolean getLogout() {
        return isLogout;
    }

    public void setLogout(Boolean logout) {
        isLogout = logout;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public String getPal_wap() {
        return pal_wap;
    }

    public void setTwi(String twi) {
        this.twitter = twi;
    }

    public void setFb(String fb) {
        this.facebook = fb;
    }

    public void setGoo(String goo) {
        this.google = goo;
    }

    public String getTwi() {
        return twitter;
    }

    public String getFb() {
        return facebook;
    }

    public String getGoo() {
        return google;
    }

    public String getFloatOpen() {
        return floatOpen;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public void setFloatOpen(String floatOpen) {
        this.floatOpen = floatOpen;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getWxErWeiMaUrl() {
        return wxErWeiMaUrl;
    }

    public String getZfbtwoOrderInfoUrl() {
        return zfbtwoOrderInfoUrl;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public String getYkUi() {
        return ykUi;
    }

    public String getIMEIUserLoginUrl() {
        return IMEIUserLoginUrl;
    }

    public void setYkUi(String ykUi) {
        this.ykUi = ykUi;
    }

    public ArrayList<String> getListAccount() {
        return listAccount;
    }

    public void setListAccount(ArrayList<String> listAccount) {
        this.listAccount = listAccount;
    }

    public String getRz() {
        return realNameAuth;
    }

    public void setRz(String rz) {
        this.realNameAuth = rz;
    }

    public String getRoleCollUrl() {
        return roleCollUrl;
    }

    public String getGg() {
        return advertisement;
    }

    public void setGg(String gg) {
        this.advertisement = gg;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getUserModifyPassword() {
        return userModifyPassword;
    }

    public String getCenterAdUrl() {
        return centerAdUrl;
    }

    public String getGonggao() {
        return gonggao;
    }

    public String getGonglue() {
        return gonglue;
    }

    public String getWowan() {
        return wowan;
    }

    public String getReg_protocol() {
        return reg_protocol;
    }

    public String getGamePay() {
        return gamePay;
    }

    public String getYoukepwd() {
        return youkepwd;
    }

    public void setYoukepwd(String youkepwd) {
        this.youkepwd = youkepwd;
    }

    public Boolean getYouke() {
        return youke;
    }

    public void setYouke(Boolean youke) {
        this.youke = youke;
    }

    public String getChangeUrl() {
        return changeUrl;
    }

    public String getMCHSMKEY() {
        return MCHSMKEY;
    }

    public String getShiMing() {
        return shiMing;
    }

    public String getQqkey() {
        return qqkey;
    }

    public void setQqkey(String qqkey) {
        this.qqkey = qqkey;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftGetUrl() {
        return giftGetUrl;
    }

    public String getMyBoxUrl() {
        return myBoxUrl;
    }

    public String getGiftsUrl() {
        return giftsUrl;
    }

    public String getQqGroupUrl() {
        return qqGroupUrl;
    }

    /**
     * Holds only what setImei stores; getIMEI(Context) computes a value without writing it here.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getGame_ver() {
        return game_ver;
    }

    public void setGame_ver(String game_ver) {
        this.game_ver = game_ver;
    }

    /**
     * Declared after its accessors, which Java allows; both initChannelInfo branches start it at
     * "1.0", and setChannelInfo replaces it with its gameVer argument.
     */
    private String game_ver;//游戏版本号


    public String getErWeiMaUrl() {
        return erWeiMaUrl;
    }

    public String getZhushouUrl() {
        return zhushouUrl;
    }

    /**
     * zhushouUrl is not built in initSDKChannelUrl, so it stays null until this setter runs.
     */
    public void setZhushouUrl(String zhushouUrl) {
        this.zhushouUrl = zhushouUrl;
    }

    public String getIs_register() {
        return is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public String getZx() {
        return consult;
    }

    public void setZx(String zx) {
        this.consult = zx;
    }

    public String getZc() {
        return register;
    }

    public void setZc(String zc) {
        this.register = zc;
    }

    public String getSw() {
        return switchFlag;
    }

    public void setSw(String switchFlag) {
        this.switchFlag = switchFlag;
    }

    public String getFl() {
        return welfare;
    }

    public void setFl(String fl) {
        this.welfare = fl;
    }

    public String getPublic_switchurl() {
        return public_switchurl;
    }

    public void setPublic_switchurl(String public_switchurl) {
        this.public_switchurl = public_switchurl;
    }

    public String getPay_switchurl() {
        return pay_switchurl;
    }

    /**
     * Of the routes built in initSDKChannelUrl, pay_switchurl and public_switchurl are the only
     * ones with setters, so they alone can be redirected after construction.
     */
    public void setPay_switchurl(String pay_switchurl) {
        this.pay_switchurl = pay_switchurl;
    }

    /**
     * Null until the first getInstance call, which creates it; the same object is shared
     * afterwards.
     */
    private static MCHConstant instance;

    /**
     * Creates the object on the first call and returns that same object afterwards. The
     * constructor is public, so an instance made with new is separate, and user ids or order
     * numbers stored in it are not seen through getInstance.
     */
    public static MCHConstant getInstance() {
        if (instance == null) {
            instance = new MCHConstant();
        }
        return instance;
    }

    /**
     * Used only in initSDKChannelUrl, so it must be assigned before that call in the constructor.
     */
    mchTools mt;
    /**
     * Source of the file-backed channel values; initChannelInfo and setChannelInfo both read it
     * again, so file values take priority over the defaults and over setChannelInfo's arguments.
     */
    FileUtil fileUtil;

    /**
     * Order matters: mt and fileUtil are created first because initSDKChannelUrl and
     * initChannelInfo dereference them; moving those assignments after the init calls would throw
     * NullPointerException.
     */
    public MCHConstant() {
        mt = new mchTools();
        fileUtil = new FileUtil();
        initSDKChannelUrl();
        initChannelInfo();
    }

    /**
     * Uses built-in defaults only when all five file values are empty. If even one is present, all
     * five are copied from the file, so any that are still empty stay empty and haveReadGameInfo
     * returns false. is_test, version, user_id and game_ver get the same values on both paths.
     */
    private void initChannelInfo() {
        if (TextUtils.isEmpty(fileUtil.getPromoteId())
                && TextUtils.isEmpty(fileUtil.getPromoteAccount())
                && TextUtils.isEmpty(fileUtil.getGameId())
                && TextUtils.isEmpty(fileUtil.getGameName())
                && TextUtils.isEmpty(fileUtil.getGameAppid())) {
            promote_id = "14"; //渠道id
            promtoe_account = "QWtest1";//渠道的账号
            game_id = "32";//游戏id
            game_name = "test";//游戏名
            gameAppid = "YOUR_GAME_APPID";//游戏的appId
            is_test = "0";  //测试标示
            version = "2.0";  //sdk版本号
            user_id = "";  //用户id
            game_ver = "1.0";  //游戏版本号
        } else {
            promote_id = fileUtil.getPromoteId(); //渠道id
            promtoe_account = fileUtil.getPromoteAccount();//渠道的账号
            game_id = fileUtil.getGameId();//游戏id
            game_name = fileUtil.getGameName();//游戏名
            gameAppid = fileUtil.getGameAppid();//游戏的appId
            is_test = "0";  //测试标示
            version = "2.0";  //sdk版本号
            user_id = "";  //用户id
            game_ver = "1.0";  //游戏版本号
        }
    }
    /*
     * 初始化sdk的Url
     */
    private void initSDKChannelUrl() {
        // Every route below except reg_protocol and wowan is this https base plus a path, so
        // changing the host here moves all of them; those two are absolute strings and must be
        // edited on their own.
        String ipAddress = "api.gamesdk.example/index.php";
        String enterSDKurl_union = "https://" + ipAddress;
        platformUserLoginUrl = enterSDKurl_union + "/User/user_login";
        platformUserRegisterUrl = enterSDKurl_union + "/User/account_register";//平台的用户注册接口
        platformUserPhoneRegisterUrl = enterSDKurl_union + "/User/email_register";//平台的邮箱用户注册接口
        zfbVerificationOrderUrl = enterSDKurl_union + "/Pay3/alipay_app1"; //支付宝订单的验证
        ptbPayOrderUrl = enterSDKurl_union + "/Pay/platform_coin_pay";//平台币的游戏下单（购买平台币的接口）
        // Routes like this one place an extra /sdk.php segment between the base and the route, so
        // they are not the base plus the route alone.
        queryUserPTBUrl = enterSDKurl_union + "/sdk.php/User/user_platform_coin";//查询用户的平台币
        gamePacksList = enterSDKurl_union + "/sdk.php/GameGift/gift_list";//游戏礼包的列表
        packsCodeUrl = enterSDKurl_union + "/sdk.php/GameGift/receive_gift"; //渠道的礼包的接口，领取礼包
        userInfoUrl = enterSDKurl_union + "/User/user_info";
        verifyPhoneCodeUrl = enterSDKurl_union + "/User/send_email";
        youkeLoginUrl = enterSDKurl_union +"/User/guest_access";//游客登陆
        userBindPhoneUrl = enterSDKurl_union + "/User/email_bind";//绑定邮箱
        forgmentPasswordUrl = enterSDKurl_union + "/User/forget_pwd_email";//忘记密码
        userModifyNickname = enterSDKurl_union + "/sdk.php/User/user_update_data";//用户修改昵称的接口
        addPTBRecordURL = enterSDKurl_union + "/sdk.php/User/user_deposit_record";//补单查询
        pay_switchurl = enterSDKurl_union + "/Public/pay_way_map";//渠道相关配置开关状态
        wftOrderInfoUrl = enterSDKurl_union + "/Pay3/wxpay_wap1";
        zfbOrderInfoUrl = enterSDKurl_union + "/Pay3/alipay_wap2";
        zfbtwoOrderInfoUrl = enterSDKurl_union + "/Pay3/alipay_wap3";//支付宝下单接口
        integralWallDataUrl = enterSDKurl_union + "/Jfq/jfq_open";
        // Ends in the same route as wftwebpayverifyUrl below; the two URLs differ only by the
        // /sdk.php segment.
        payResultVerificationUrl = enterSDKurl_union + "/sdk.php/Pay/pay_validation";
        updateUserInfoUrl = enterSDKurl_union + "/User/update_info";//用户更新个人信息的接口
        wftwebpayverifyUrl = enterSDKurl_union + "/Pay/pay_validation";//微端验证接口
        yinLianPayUrl = enterSDKurl_union + "/Pay3/unionpay";//银联支付接口
        public_switchurl = enterSDKurl_union + "/Public/public_map";
        qwZhushouUrl = enterSDKurl_union + "/public/qwzs_down";//强娃助手下载的接口
        wxAppOrderInfoUrl = enterSDKurl_union + "/Pay3/wxpay_wap2";//微信APP下单接口
        checkCurrentStatusUrl = enterSDKurl_union + "/public/status";//用于判断当前的渠道状态
        yzmLoginUrl = enterSDKurl_union + "/User/phone_login";//手机号验证码登录接口
        jdOrderUrl = enterSDKurl_union + "/Pay/jd_pay";//京东下单接口
        erWeiMaUrl = enterSDKurl_union + "/Pay3/alipay_scan1";//二维码
        wxErWeiMaUrl = enterSDKurl_union + "/Pay3/wxpay_scan1";//微信二维码
        qqGroupUrl = enterSDKurl_union + "/public/qq_group";//qq群二维码
        giftsUrl = enterSDKurl_union + "/Gift/list";//礼包列表
        myBoxUrl = enterSDKurl_union + "/Gift/mybox";//已领取列表
        giftGetUrl = enterSDKurl_union + "/Gift/get";//领取礼包
        shiMing = enterSDKurl_union + "/front/renzhen";//实名
        kefuUrl = enterSDKurl_union + "/front/service2";//客服qq/号码
        changeUrl = enterSDKurl_union + "/User/unbind_email";//更换邮箱
        gamePay = enterSDKurl_union + "/front/orders";//游戏购买页面
        reg_protocol = "https://api.gamesdk.example/static/0g_reg_protocol.html";//注册协议页面
        wowan = "https://www.partner-login.example/mobile/user/sdk_login";//登陆地址
        gonglue = enterSDKurl_union + "/front/info";//攻略
        gonggao = enterSDKurl_union + "/Public/game_notice";//公告链接
        centerAdUrl = enterSDKurl_union + "/public/ad";//中心广告链接
        userModifyPassword = enterSDKurl_union + "/User/change_password";//修改密码接口
        roleCollUrl = enterSDKurl_union + "/User/rolecoll";//收集角色信息接口
        verifyUrl = enterSDKurl_union + "/User/verify_emailcode";//验证接口
        pal_wap = enterSDKurl_union + "/Pay/pal_wap1";//贝宝支付所需地址

        logoutUrl = enterSDKurl_union + "/User/user_logout";//退出登陆接口

        // tw_access and fb_access start as "" and are replaced here, so after construction their
        // getters return the built routes, never null.
        tw_access = enterSDKurl_union + "/User/tw_access"; //推特判断地址
        fb_access = enterSDKurl_union + "/User/fb_access"; //facebook判断地址


        google_pay = enterSDKurl_union + "/Pay/gg_pay";//google支付所需地址
        googlepayverifyUrl = enterSDKurl_union + "/Pay/verify_ggpay";//google游戏验证地址


        wxAppId = mt.wxAppId();                                                 //微信平台->AppId
        wxAppId = "YOUR_WX_APP_ID";
        MCHKEY = mt.MCHKEY();                                                   //签名Key
        MCHKEY = "YOUR_MCH_KEY";
        MCHSMKEY = "YOUR_MCH_SM_KEY";
    }

    // 判断渠道信息读取是否成功
    public boolean haveReadGameInfo() {
        // TextUtils.isEmpty treats null and "" alike, so a field that was never assigned counts as
        // missing. Example: if the file supplied only a promote id, initChannelInfo copied empty
        // values into the other four fields and this returns false.
        boolean isSuccess=true;
        if (TextUtils.isEmpty(game_id) || TextUtils.isEmpty(game_name) || TextUtils.isEmpty(gameAppid) || TextUtils.isEmpty(promote_id) || TextUtils.isEmpty(promtoe_account)) {
            isSuccess =  false;
        }
        return isSuccess;
    }
    public String getPlatformUserLoginUrl() {
        return platformUserLoginUrl;
    }

    public String getYoukeLoginUrl() { return youkeLoginUrl;}

    public String getPlatformUserRegisterUrl() {
        return platformUserRegisterUrl;
    }

    public String getGoodsOrderInfoUrl() {
        return goodsOrderInfoUrl;
    }

    public String getZfbVerificationOrderUrl() {
        return zfbVerificationOrderUrl;
    }

    public String getWftWebVerificationUrl() { return wftwebpayverifyUrl;}

    public String getPtbPayOrderUrl() {
        return ptbPayOrderUrl;
    }

    public String getPayResultVerificationUrl() {
        return payResultVerificationUrl;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxShopId() {
        return wxShopId;
    }

    public String getGamePacksList() {
        return gamePacksList;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getVerifyPhoneCodeUrl() {
        return verifyPhoneCodeUrl;
    }

    public String getUserBindPhoneUrl() { return userBindPhoneUrl; }

    public String getForgmentPasswordUrl(){ return forgmentPasswordUrl; }

    public String getUserModifyNickname() {
        return userModifyNickname;
    }

    public String getNoticeAddPTBUrl() {
        return noticeAddPTBUrl;
    }

    public String getAddPTBRecordURL() {
        return addPTBRecordURL;
    }

    public String getMCHKEY() {
        return MCHKEY;
    }

    public String getPromoteId() {
        return promote_id;
    }

    public String getPromoteAccount() {
        return promtoe_account;
    }

    public String getGameId() {
        return game_id;
    }

    public String getGameName() {
        return game_name;
    }

    public String getGameAppid() {
        return gameAppid;
    }

    public String getQueryUserPTBUrl() {
        return queryUserPTBUrl;
    }

    public String getIntegralWallDataUrl() {
        return integralWallDataUrl;
    }

    public String getUpdateUserInfoUrl() {
        return updateUserInfoUrl;
    }

    public String getPlatformUserPhoneRegisterUrl() {
        return platformUserPhoneRegisterUrl;
    }

    public String getWftOrderInfoUrl() {
        return wftOrderInfoUrl;
    }

    public String getZfbOrderInfoUrl() {
        return zfbOrderInfoUrl;
    }

    public String getPacksCodeUrl() {
        return packsCodeUrl;
    }

    public String getOrderPayNum() {
        return orderPayNum;
    }

    public String getIsTest() {
        return is_test;
    }

    public String getVersion() {
        return version;
    }

    public String getCheckCurrentStatusUrl() {
        return checkCurrentStatusUrl;
    }

    public String getUserId() {
        return user_id;
    }

    /**
     * Stores the order number as given; it starts as "" whereas out_trade_no and pay_token start
     * as null, so checks on these fields must handle both cases.
     */
    public void setOrderPayNum(String orderId) {
        orderPayNum = orderId;
    }


    /**
     * 获取 IMEI 码
     *
     * @param context
     * @return imei
     */
    public String getIMEI(Context context) {
        // A new Core is built with the given context on every call; the result is not cached in
        // the imei field.
        Core core = new Core(context);
        return core.getIMEI();
    }

    /**
     * Overwrites the "" that both init paths assign; setChannelInfo does not reset it.
     */
    public void setUserID(String id) {
        user_id = id;
    }

    public String getQwZhushouUrl() {
        return qwZhushouUrl;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getYinLianPayUrl() {
        return yinLianPayUrl;
    }

    public String getPay_token() {
        return pay_token;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }

    public String getWxAppOrderInfoUrl() {
        return wxAppOrderInfoUrl;
    }

    public String getYzmLoginUrl() {
        return yzmLoginUrl;
    }
    public String getJdOrderUrl() {
        return jdOrderUrl;
    }

    public String getKefuUrl() {
        return kefuUrl;
    }

    /**
     * 初始化登陆界面渠道信息
     *
     * @param gameVer     游戏版本号
     * @param appId       游戏appId
     * @param gameId      游戏id
     * @param gameName    游戏名称
     * @param promoteId   渠道id
     * @param promtoeName 渠道名称
     * @param is_test     测试标示
     */
    public void setChannelInfo(String gameVer, String appId, String gameId, String gameName, String promoteId, String promtoeName, String is_test,Context context) {
        // Caller arguments are used only when all five file values are empty. Example: with no
        // file values, gameId "32" and the other arguments are stored as given; if the file holds
        // any one of the five, the appId, gameId, gameName, promoteId and promtoeName arguments
        // are ignored and file values are copied instead. is_test and game_ver always come from
        // the arguments.
        if (TextUtils.isEmpty(fileUtil.getPromoteId())
                && TextUtils.isEmpty(fileUtil.getPromoteAccount())
                && TextUtils.isEmpty(fileUtil.getGameId())
                && TextUtils.isEmpty(fileUtil.getGameName())
                && TextUtils.isEmpty(fileUtil.getGameAppid())) {
            this.game_id = gameId;
            this.gameAppid = appId;
            this.game_name = gameName;
            this.promote_id = promoteId;
            this.promtoe_account = promtoeName;
            this.is_test = is_test;
            this.game_ver = gameVer;
        } else {
            promote_id = fileUtil.getPromoteId(); //渠道id
            promtoe_account = fileUtil.getPromoteAccount();//渠道的账号
            game_id = fileUtil.getGameId();//游戏id
            game_name = fileUtil.getGameName();//游戏名
            gameAppid = fileUtil.getGameAppid();//游戏的appId
            this.is_test = is_test;
            this.game_ver = gameVer;
        }

        // 打印应用签名的KeyHash
        try {
            // Reset before the loop so the count covers only the certificates seen in this call.
            signatureCount = 0;
            // If this lookup throws NameNotFoundException, the whole loop is skipped; the catch
            // below absorbs it and the method goes on to the integral wall request.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                signatureCount++;
                // A new digest is obtained for each certificate so each hash covers that
                // certificate's bytes alone; the name "SHA" selects SHA-1 in the standard Java
                // security providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                // A 20-byte SHA-1 digest encodes to 28 Base64 characters, and Base64.DEFAULT adds
                // a line break at the end, which shows up in the logged text.
                String KeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash", "--" + KeyHash);

            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
        // Runs after the identity fields are assigned, whether or not the signature step threw.
        IntegralWallDataModel model = new IntegralWallDataModel(context);
        model.integralWallDataPost();
        // Called for its effect; this method stores nothing it returns.
        GoogleIdUtil.getId(context);//获取google_id

    }
}
