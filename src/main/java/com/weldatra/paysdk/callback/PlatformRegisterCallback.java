package com.weldatra.paysdk.callback;

import android.view.View;

/**
 * 回调平台注册
 *
 */
public interface PlatformRegisterCallback {

    /**
     * 平台注册
     * @param account 账号
     * @param password 密码
     * @param rePassword 确认密码
     * @param phone 手机号
     * @param verifyCode 验证码
     * @param inviteCode 邀请码
     */
    public void platformRegister(String account, String password, String rePassword, String phone, String verifyCode, String inviteCode, String account2);

    /**
     * Like the find-password variant, but also takes a RefreshVerifyCode so the result can be
     * shown to the caller when it arrives.
     */
    public void getPhoneValidateMessage(View view, String phone, RefreshVerifyCode verifyCode);
}
