/*
 * Produces MD5 digests for signing; if the algorithm or the charset is unavailable it logs the
 * error and returns an empty string.
 */
package com.weldatra.paysdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名用的MD5
 */
public class PaykeyUtil {

	/**
	 * 返回字符串UTF-8字节的MD5，32位小写十六进制
	 */
	public static String stringToMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// The 0xff mask stops negative bytes from sign-extending, so -1 prints as ff and
				// every byte gives two digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			MCLog.e("PaykeyUtil", "fun#stringToMD5 " + e);
			return "";
		}
	}
}
