/*
 * Holds the details of one top-up order in mutable fields with matching getters and setters and no
 * validation, so any field left unset reads back as null, and the price reads back as 0.
 */
package com.weldatra.paysdk.entity;

/**
 * 充值订单信息
 */
public class OrderInfo {
	/**
	 * Read and written through getAmount and setAmount, not through a getter named after the
	 * field. It is an int, so only whole-number values can be stored.
	 */
	private int productPrice;
	private String productID;
	private String productName;
	private String extendInfo;
	private String noticeUrl;
	private String code;
	//服号
	private String player_server;
	//CP订单号
	private String ex_no;
	//角色ID
	private String player_role;

	public String getEx_no() {
		return ex_no;
	}

	public void setEx_no(String ex_no) {
		this.ex_no = ex_no;
	}

	public String getPlayer_server() {
		return player_server;
	}

	public void setPlayer_server(String player_server) {
		this.player_server = player_server;
	}

	public String getPlayer_role() {
		return player_role;
	}

	public void setPlayer_role(String player_role) {
		this.player_role = player_role;
	}

	/**
	 * Returns productPrice, because there is no separate amount field.
	 */
	public int getAmount() {
		return productPrice;
	}

	public void setAmount(int amount) {
		this.productPrice = amount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
