package com.weldatra.paysdk.callback;

/**
 * 回调平台登录
 */
public interface PlatformLoginCallback {

    /**
     * 平台登录
     * @param userName 用户名
     * @param password 密码
     * @param check 是否保存密码
     */
	public void platformLogin(String userName, String password, boolean check);
}
