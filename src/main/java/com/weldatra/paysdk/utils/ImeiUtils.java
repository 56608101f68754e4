/*
 * Completes a 14-digit IMEI with its Luhn check digit, doubling odd-index digits and folding
 * values above 9, e.g. 7 becomes 14, then 5.
 */
package com.weldatra.paysdk.utils;

public class ImeiUtils {

	/**
	 * 14位IMEI补上第15位Luhn校验位
	 */
	public static String getImeiBy14(String imei14) {
		int sum = 0;
		for (int i = 0; i < imei14.length(); i++) {
			int digit = imei14.charAt(i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		// A digit sum ending in 0 gives check digit 0, not 10.
		return imei14 + (10 - sum % 10) % 10;
	}
}
