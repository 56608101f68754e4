/*
 * Init result passed to IGPSDKInitObsv; 1 means no error, and the negative codes mark config,
 * update or network failures.
 */
package com.weldatra.paysdk;

public class GPSDKInitResult {
	public static final int GPInitErrorCodeConfig = -1;// 配置文件出错
	public static final int GPInitErrorCodeNeedUpdate = -2;// 初始化错误（有版本更新）
	public static final int GPInitErrorCodeNet = -3;// 网络错误
	public static final int GPInitErrorCodeNone = 1;
	public int mInitErrCode;


	
}
