package com.weldatra.paysdk.callback;

import android.view.View;

/**
 * 回调平台找回密码
 *
 */
public interface PlatformFindPwdCallback {

    /**
     * 平台找回密码
     * @param phone 手机号
     * @param password 新密码
     * @param verifyCode 验证码
     */
	public void platformFindPwd(String phone, String password, String verifyCode);

    /**
     * Asks for an SMS code for this phone number. The view is passed so the caller can act on the
     * control that started the request.
     */
    public void getPhoneValidateMessage(View view, String phone);
}
