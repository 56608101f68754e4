/*
 * Owned purchases keyed by SKU in a HashMap; getPurchase returns null and hasPurchase false for an
 * absent SKU.
 */
package com.weldatra.paysdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户已拥有（未消耗）的商品
 */
public class Inventory {
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
