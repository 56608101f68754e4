/*
 * Carries a payment result code for the caller; the constants run from 1 to 13 and cover success,
 * background processing, cancellation, balance and server errors, and login state.
 */
package com.weldatra.paysdk;

public class GPPayResult {
	public static final int GPSDKPayResultCodeSucceed = 1;// 支付成功
	public static final int GPSDKPayResultCodePayBackground = 2;// 支付在后台进行
	public static final int GPSDKPayResultCodeBackgroundSucceed = 3;// 支付在后台完成，且后台完成的结果
	public static final int GPSDKPayResultCodeBackgroundTimeOut = 4;// 后台支付超时
	public static final int GPSDKPayResultCodeCancel = 5;// 支付取消
	public static final int GPSDKPayResultCodeNotEnough = 6;// 余额不足
	public static final int GPSDKPayResultCodeOtherError = 7;// 其他错误
	public static final int GPSDKPayResultCodePayForbidden = 8;// 不充许支付
	public static final int GPSDKPayResultCodePayHadFinished = 9;// 订单以付过
	public static final int GPSDKPayResultCodeServerError = 10;// 服务器端未定义错误
	public static final int GPSDKPayResultNotLogined = 11;// 还没登录，不能进行支付请求
	public static final int GPSDKPayResultParamWrong = 12;// 参数错误
	public static final int GPSDKPayResultCodeLoginOutofDate = 13;// 登录超时
	/**
	 * Should hold one of the constants above; a new instance starts at 0, which matches none of
	 * them.
	 */
	public int mErrCode;
	
}
