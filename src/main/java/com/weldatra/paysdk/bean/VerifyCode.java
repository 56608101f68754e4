/*
 * Holds the server's message for a sent verification code and prints it through toString.
 */
package com.weldatra.paysdk.bean;

/**
 * 验证码已发送的结果（服务器的提示）
 */
public class VerifyCode {
	private String msg;

	public VerifyCode(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "VerifyCode{msg=" + msg + "}";
	}
}
