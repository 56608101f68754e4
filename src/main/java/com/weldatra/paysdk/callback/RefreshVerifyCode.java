/*
 * Callback passed to PlatformRegisterCallback.getPhoneValidateMessage to receive a VerifyCode.
 */
package com.weldatra.paysdk.callback;

import com.weldatra.paysdk.bean.VerifyCode;

public interface RefreshVerifyCode {

    public void showVerifyCode(VerifyCode verifyCode);
}
