/*
 * Plain mutable holder for the signed-in user's account and the current game's details, such as
 * nickname, balances, ids, password and login token. Every field is set and read through its own
 * accessor, except idcards_dstatus, which has a setter only.
 */
package com.weldatra.paysdk.entity;

/**
 * 当前用户与游戏信息（phoneNumber 存的是绑定的邮箱）
 */
public class ChannelAndGameinfo {
	private String account;
	private String nikeName;
	/**
	 * The three numeric amounts (platformMoney, fanli, jifen) are floats and read 0 until set.
	 */
	private float platformMoney;
	/**
	 * Starts as an empty string rather than null, unlike every other text field here, so reading
	 * it before any set gives "" instead of null.
	 */
	private String phoneNumber = "";
	private String gameName;
	private float fanli;
	private String cs_email;
	private float jifen;
	private String id;
	private String sysid;
	/**
	 * sysid and syspwd are kept alongside the account's own id and password as separate values.
	 */
	private String syspwd;
	private String userId;
	private String password;
	/**
	 * The login token is held as plain text next to the password; both fields are null until set.
	 */
	private String login_token;
	private String idcards_dstatus;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public float getPlatformMoney() {
		return platformMoney;
	}

	public void setPlatformMoney(float platformMoney) {
		this.platformMoney = platformMoney;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public float getFanli() {
		return fanli;
	}

	public void setFanli(float fanli) {
		this.fanli = fanli;
	}

	public String getCs_email() {
		return cs_email;
	}

	public void setCs_email(String cs_email) {
		this.cs_email = cs_email;
	}

	public float getJifen() {
		return jifen;
	}

	public void setJifen(float jifen) {
		this.jifen = jifen;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public String getSyspwd() {
		return syspwd;
	}

	public void setSyspwd(String syspwd) {
		this.syspwd = syspwd;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLogin_token() {
		return login_token;
	}

	public void setLogin_token(String login_token) {
		this.login_token = login_token;
	}

	public void setIdcards_dstatus(String idcards_dstatus) {
		this.idcards_dstatus = idcards_dstatus;
	}
}
