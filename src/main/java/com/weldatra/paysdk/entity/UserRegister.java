/*
 * Mutable record of a registration reply: user name, password, status and result text, each with a
 * getter and setter, plus a qwid that can be set but is never read back here.
 */
package com.weldatra.paysdk.entity;

/**
 * 注册结果
 */
public class UserRegister {
	private String userName;
	private String password;
	private String status;
	private String registerResult;
	private String qwid;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRegisterResult() {
		return registerResult;
	}

	public void setRegisterResult(String registerResult) {
		this.registerResult = registerResult;
	}

	public void setQwid(String qwid) {
		this.qwid = qwid;
	}
}
