package com.weldatra.paysdk.callback;

/**
 * 回调平台注册
 *
 */
public interface PlatformYoukeRegisterCallBack {

    /**
     * 平台注册
     *
     */
    public void platformRegister(String account, String password, String rePassword, String phone, String verifyCode, String inviteCode);
}
