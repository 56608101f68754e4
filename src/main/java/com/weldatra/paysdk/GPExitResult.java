/*
 * Holds an exit result code; the negative constants mark error, exit game and close window.
 */
package com.weldatra.paysdk;

public class GPExitResult {
	public int mResultCode;
	public static final int GPSDKExitResultCodeError = -1;
	public static final int GPSDKExitResultCodeExitGame = -2;
	public static final int GPSDKExitResultCodeCloseWindow = -3;

	
	
}
