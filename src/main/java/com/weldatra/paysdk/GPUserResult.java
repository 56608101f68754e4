/*
 * Carries the outcome of a login. It holds a public error code plus an account number and a token,
 * and each value also has a plain getter and setter.
 */
package com.weldatra.paysdk;

import java.io.Serializable;

/**
 * 登录结果：mErrCode 1 成功（带账号id和token），-1 失败，0 用户按了返回
 */
public class GPUserResult implements Serializable {
	public int mErrCode;
	private String accountNo;
	private String token;

	public int getmErrCode() {
		return mErrCode;
	}

	public void setmErrCode(int mErrCode) {
		this.mErrCode = mErrCode;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
