/*
 * Plain mutable record of one login reply: the account and password, display name, status and
 * message, main and sub user ids with their tokens, a system id and a new-user flag. All eleven
 * fields are strings with a getter and a setter each.
 */
package com.weldatra.paysdk.entity;

/**
 * 登录结果
 */
public class UserLogin {
	private String account;
	private String password;
	private String userName;
	/**
	 * Status is kept as text, so compare it by value with equals and not by reference.
	 */
	private String loginStatus;
	private String loginMsg;
	/**
	 * UserReLogin reads this id after a successful silent login and stores it as the current user
	 * id.
	 */
	private String accountUserId;
	private String accountSubUserId;
	private String token;
	private String subToken;
	private String sys_id;
	/**
	 * The new-user flag is kept as text, not a boolean, and holds whatever value the reply
	 * carried.
	 */
	private String is_new;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getLoginMsg() {
		return loginMsg;
	}

	public void setLoginMsg(String loginMsg) {
		this.loginMsg = loginMsg;
	}

	public String getAccountUserId() {
		return accountUserId;
	}

	public void setAccountUserId(String accountUserId) {
		this.accountUserId = accountUserId;
	}

	public String getAccountSubUserId() {
		return accountSubUserId;
	}

	public void setAccountSubUserId(String accountSubUserId) {
		this.accountSubUserId = accountSubUserId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public String getSys_id() {
		return sys_id;
	}

	public void setSys_id(String sys_id) {
		this.sys_id = sys_id;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
}
