/*
 * Reads productId and purchaseToken from the purchase JSON; absent keys give empty strings through
 * optString, while malformed JSON throws JSONException to the caller.
 */
package com.weldatra.paysdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔谷歌内购（INAPP_PURCHASE_DATA）
 */
public class Purchase {
	String sku;
	String token;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		sku = o.optString("productId");
		token = o.optString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}
}
