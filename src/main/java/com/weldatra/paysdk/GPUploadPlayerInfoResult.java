/*
 * Upload result code, kept in a static field shared by all instances.
 */
package com.weldatra.paysdk;

public class GPUploadPlayerInfoResult {
	public static int mResultCode;
	public static final int GPSDKUploadSuccess = 1; // 上传成功
	
}
