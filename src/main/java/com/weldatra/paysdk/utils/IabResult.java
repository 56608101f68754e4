/*
 * Pairs a billing response code with a message; a result succeeds only when the code equals
 * IabHelper's OK constant.
 */
package com.weldatra.paysdk.utils;

/**
 * 谷歌内购操作的结果：响应码与说明
 */
public class IabResult {
	private int response;
	private String message;

	public IabResult(int response, String message) {
		this.response = response;
		// The code is appended to the message, e.g. "x (response: 3)".
		this.message = message + " (response: " + response + ")";
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message;
	}
}
