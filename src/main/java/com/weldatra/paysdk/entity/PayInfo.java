package com.weldatra.paysdk.entity;

/**
 * 服务器返回的下单信息
 */
public class PayInfo {
	/**
	 * The price stays the server's String, so convert it before doing arithmetic.
	 */
	private String goodsPrice;
	private String payMd5Key;

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getPayMd5Key() {
		return payMd5Key;
	}
}
