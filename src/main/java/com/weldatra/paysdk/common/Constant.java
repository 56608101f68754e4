/*
 * Gathers shared constants: String keys for account, password, token and other login values, with
 * PRE_NAME giving the name its comment calls the preferences name, plus int codes for the success
 * or failure of login, registration, payment, gift, verification and similar steps. Nothing here
 * holds state or runs code, and every field is a public static final int or String, so the
 * compiler inlines each value into the classes that read it and a changed value reaches them only
 * after they are recompiled. The int codes are hex literals, so 0x00000010 is 16, not 10.
 */
package com.weldatra.paysdk.common;

/**
 * 常量
 *
 */
public class Constant {


	/**
	 * 首选项名称
	 */
	public static final String PRE_NAME = "userInfo";


	/**
	 * 账号key
	 */
	public static final String CUSTOMER = "account";


	/**
	 * 密码key
	 */
	public static final String PASSWORD = "password";


	/**
	 * 保存密码key
	 */
	public static final String SAVEPWD = "savepwd";


	/**
	 * 游客账号key
	 */
	public static final String YKCUSTOMER = "ykaccount";


	/**
	 * 游客密码key
	 */
	public static final String YKPASSWORD = "ykpassword";

	/**
	 * 登录提示key
	 */
	public static final String LOGINTIP = "logintip";


	/**
	 * 支付提示key
	 */
	public static final String PAYTIP = "paytip";


	/**
	 * 登录令牌key
	 */
	public static final String LOGINTOKEN = "logintoken";


	/**
	 * 登录编码key
	 */
	public static final String LOGINCODE = "logincode";


	/**
	 * 登录ID
	 */
	public static final String LOGINID = "loginid";

	/**
	 * Key text for the nickname; the key strings in this class are all different, so each name
	 * keeps its own entry.
	 */
	public static final String LOGINNICK = "loginnickname";


	/**
	 * 登录秘钥
	 */
	public static final String LOGINSECRET = "loginsecret";

	/**
	 * FB登录ID
	 */
	public static final String LOGINIDFB = "loginidfb";

	/**
	 * FB登录令牌key
	 */
	public static final String LOGINTOKENFB = "logintokenfb";


	/**
	 * 登录方式
	 */
	public static final String LOGINWAY = "loginway";


	/**
	 * 登录成功编码
	 */
	public static final int LOGIN_SUCCESS = 0x00000001;


	/**
	 * 登录失败编码
	 */
	public static final int LOGIN_FAIL = 0x00000002;


	/**
	 * 注册成功编码
	 */
	public static final int REGISTER_SUCCESS = 0x00000003;


	/**
	 * 注册失败编码
	 */
	public static final int REGISTER_FAIL = 0x00000004;


	/**
	 * 支付信息成功编码
	 */
	public static final int PAY_INFO_SUCCESS = 0x00000005;


	/**
	 * 支付信息失败编码
	 */
	public static final int PAY_INFO_FAIL = 0x00000006;


	/**
	 * 支付宝验证成功编码
	 */
	public static final int ZFB_PAY_VALIDATE_SUCCESS = 0x00000007;


	/**
	 * 支付宝验证失败编码
	 */
	public static final int ZFB_PAY_VALIDATE_FAIL = 0x00000008;


	/**
	 * 支付成功编码
	 */
	public static final int SDK_PAY_FLAG = 0x00000009;


	/**
	 * 验证成功编码
	 */
	public static final int VERIFICATION_SUCCESS = 0x00000010;


	/**
	 * 验证失败编码
	 */
	public static final int VERIFICATION_FAIL = 0x00000011;


	/**
	 * 透传成功编码
	 */
	public static final int PASSTHROUGH_SUCCESS = 0x00000012;


	/**
	 * 透传失败编码
	 */
	public static final int PASSTHROUGH_FAIL = 0x00000013;


	/**
	 * 微信订单信息成功编码
	 */
	public static final int WEIXIN_ORDER_INFO_SUCCESS = 0x00000014;


	/**
	 * 微信订单信息失败编码
	 */
	public static final int WEIXIN_ORDER_INFO_FAIL = 0x00000015;


	/**
	 * 平台币支付成功编码
	 */
	public static final int PTB_PAY_SUCCESS = 0x00000016;


	/**
	 * 平台币支付失败编码
	 */
	public static final int PTB_PAY_FAIL = 0x00000017;


	/**
	 * 平台币成功编码
	 */
	public static final int PTB_MONEY_SUCCESS = 0x00000018;


	/**
	 * 平台币失败编码
	 */
	public static final int PTB_MONEY_FAIL = 0x00000019;


	/**
	 * 修改密码成功编码
	 */
	public static final int MODIFY_PASSWORD_SUCCESS = 0x00000020;


	/**
	 * 修改密码失败编码
	 */
	public static final int MODIFY_PASSWORD_FAIL = 0x00000021;


	/**
	 * 威富通订单信息成功编码
	 */
	public static final int WFT_ORDERINFO_SUCCESS = 0x00000022;



	/**
	 * 威富通订单信息失败编码
	 */
	public static final int WFT_ORDERINFO_FAIL = 0x00000023;


	/**
	 * 礼包信息成功编码
	 */
	public static final int GET_PACKS_LIST_SUCCESS = 0x00000024;


	/**
	 * 礼包信息失败编码
	 */
	public static final int GET_PACKS_LIST_FAIL = 0x00000025;



	/**
	 * 用户信息成功编码
	 */
	public static final int GET_USER_INFO_SUCCESS = 0x00000025;


	/**
	 * 用户信息失败编码
	 */
	public static final int GET_USER_INFO_FAIL = 0x00000026;



	/**
	 * 更名成功编码
	 */
	public static final int UPDATE_NIKE_SUCCESS = 0x00000027;



	/**
	 * 更名失败编码
	 */
	public static final int UPDATE_NIKE_FAIL = 0x00000028;


	/**
	 * 通过账号获取手机号成功编码
	 */
	public static final int GET_PHONUM_FROACC_SUCCESS = 0x00000029;



	/**
	 * 通过账号获取手机号失败编码
	 */
	public static final int GET_PHONUM_FROACC_FAIL = 0x00000030;



	/**
	 * 验证码请求成功编码
	 */
	public static final int VERIFYCODE_REQUEST_SUCCESS = 0x00000031;



	/**
	 * 验证码请求失败编码
	 */
	public static final int VERIFYCODE_REQUEST_FAIL = 0x00000032;



	/**
	 * 用户绑定手机号成功编码
	 */
	public static final int USER_BIND_PHONE_SUCCESS = 0x00000033;


	/**
	 * 用户绑定手机号失败编码
	 */
	public static final int USER_BIND_PHONE_FAIL = 0x00000034;


	/**
	 * 补发平台币成功编码
	 */
	public static final int NOTICE_ADDPTB_SUCCESS = 0x00000035;


	/**
	 * 补发平台币失败编码
	 */
	public static final int NOTICE_ADDPTB_FAIL = 0x00000036;


	/**
	 * 充值记录成功编码
	 */
	public static final int RECORD_LIST_SUCCESS = 0x00000037;


	/**
	 * 充值记录失败编码
	 */
	public static final int RECORD_LIST_FAIL = 0x00000038;


	/**
	 * 兑换礼包成功编码
	 */
	public static final int PACKS_CODE_SUCCESS = 0x00000039;


	/**
	 * 兑换礼包失败编码
	 */
	public static final int PACKS_CODE_FAIL = 0x00000040;


	/**
	 * SDK关闭走登录成功回调
	 */
	public static final String CLOSESDK = "com.weldatra.paysdk.closesdk";


	/**
	 * 威富通网页支付
	 */
	public static final int WFTWEBPAY_SUCCESS = 0x00000041;


	/**
	 * Failure partner of WFTWEBPAY_SUCCESS: 0x00000042 is 66, one above the success value 65.
	 */
	public static final int WFTWEBPAY_FAIL = 0x00000042;

	/**
	 * 向activity返回跳转到充值界面的订单号
	 */
	public static final int RESPONSE_PAY_ORDER_NUM = 0x000003E7;


	/**
	 * 调用confirm接口
	 */
	public static final int CHECK_CURRENT_STATUS_SUCCESS = 0x00000043;
	/**
	 * Failure partner of CHECK_CURRENT_STATUS_SUCCESS, 0x00000044 (68) after 0x00000043 (67).
	 */
	public static final int CHECK_CURRENT_STATUS_FAIL = 0x00000044;


	/**
	 * 支付开关验证成功编码
	 */
	public static final int PAY_SWITCH_SUCCESS = 0x00000045;


	/**
	 * 支付开关验证失败编码
	 */
	public static final int PAY_SWITCH_FAIL = 0x00000046;



	/**
	 * 支付宝wap支付验证成功编码
	 */
	public static final int ZFB_WAPPAY_VALIDATE_SUCCESS = 0x00000047;


	/**
	 * 支付宝wap支付验证失败编码
	 */
	public static final int PAL_WAPPAY_VALIDATE_FAIL = 0x00000048;


	/**
	 * 获取公众号状态成功编码
	 */
	public static final int PUBLIC_SWITCH_SUCCESS = 0x00000049;


	/**
	 * 获取公众号状态失败编码
	 */
	public static final int PUBLIC_SWITCH_FAIL = 0x00000050;


	/**
	 * 助手注册成功编码
	 */
	public static final int REGISTER_ZHUSHOU = 0x00000051;


	/**
	 * 微信app验证成功编码
	 */
	public static final int WX_APP_SUCCESS = 0x00000052;

	/**
	 * 验证码登录验证成功编码
	 */
	public static final int LOGIN_YZM_SUCCESS = 0x00000053;


	/**
	 * 京东wap支付验证成功编码
	 */
	public static final int JD_WAPPAY_VALIDATE_SUCCESS = 0x00000054;


	/**
	 * 京东wap支付订单信息成功编码
	 */
	public static final int JD_WAPPAY_INFO_SUCCESS = 0x00000056;


	/**
	 * 京东wap支付验证失败编码
	 */
	public static final int JD_WAPPAY_VALIDATE_FAIL = 0x00000055;


	/**
	 * 扫码支付验证成功编码
	 */
	public static final int SAOMA_VALIDATE_SUCCESS = 0x00000057;


	/**
	 * 扫码支付验证失败编码
	 */
	public static final int SAOMA_VALIDATE_FAIL = 0x00000058;


	/**
	 * 游戏QQ群
	 */
	public static final int QQGROUP_SUCCESS = 0x00000059;

	/**
	 * Because the literals are hex, 0x00000059 is 89 and 0x00000060 is 96, so this pair sits seven
	 * apart and 90 to 95 go unused.
	 */
	public static final int QQGROUP_FAIL = 0x00000060;

	/**
	 * 礼包信息
	 */
	public static final int GIFT_SUCCESS = 0x00000061;

	/**
	 * Failure partner of GIFT_SUCCESS, 98 after 97.
	 */
	public static final int GIFT_FAIL = 0x00000062;


	/**
	 * 盲盒信息
	 */
	public static final int BOX_SUCCESS = 0x00000063;

	/**
	 * Failure partner of BOX_SUCCESS, 0x00000064 (100) after 0x00000063 (99).
	 */
	public static final int BOX_FAIL = 0x00000064;


	/**
	 * 礼包领取信息
	 */
	public static final int GIFT_GET_SUCCESS = 0x00000065;

	/**
	 * Failure partner of GIFT_GET_SUCCESS, 102 after 101.
	 */
	public static final int GIFT_GET_FAIL = 0x00000066;


	/**
	 * Code 0x00000067 (103), with no matching FAIL constant in this class.
	 */
	public static final int SHI_MING = 0x00000067;

	/**
	 * Code 104, with no matching FAIL constant here.
	 */
	public static final int PHONE_REGISTER_SUCCESS = 0x00000068;

	/**
	 * Code 105, with no matching FAIL constant here.
	 */
	public static final int YOUKE_LOGIN_SUCCESS = 0x00000069;


	/**
	 * Code 0x00000070 (112), so 106 to 111 go unused between this and YOUKE_LOGIN_SUCCESS.
	 */
	public static final int KEFU_SUCCESS = 0x00000070;

	/**
	 * Code 113, with no matching FAIL constant here.
	 */
	public static final int XIAOFEI_SUCCESS = 0x00000071;

	/**
	 * Success half of the CHANGE pair, value 114.
	 */
	public static final int CHANGE_SUCCESS = 0x00000072;

	/**
	 * Failure half of the CHANGE pair, value 115.
	 */
	public static final int CHANGE_FAIL = 0x00000073;

	/**
	 * Code 116, with no matching FAIL constant here.
	 */
	public static final int GONGLUE_SUCCESS = 0x00000074;
	/**
	 * Success half of the GONGGAO pair, value 117.
	 */
	public static final int GONGGAO_SUCCESS = 0x00000075;
	/**
	 * Failure half of the GONGGAO pair, value 118.
	 */
	public static final int GONGGAO_FAIL = 0x00000076;

	/**
	 * 广告页面
	 */
	public static final int GUANGGAO_SUCCESS = 0x00000077;
	/**
	 * Failure partner of GUANGGAO_SUCCESS, 0x00000078 (120) after 0x00000077 (119).
	 */
	public static final int GUANGGAO_FAIL = 0x00000078;

	/**
	 * 联动优势的公众号支付以及支付宝支付
	 */
	public static final int PALWAPPAY_SUCCESS = 0x00000079;

	/**
	 * 盲盒扫码成功获取信息
	 */
	public static final int SAOMA_CHAXUN = 0x00000080;

	/**
	 * 拉起支付宝获取订单
	 */
	public static final int YL_ORDERINFO_SUCCESS = 0x00000081;

	/**
	 * 邮箱绑定成功或解绑成功
	 */
	public static final int VERIFY_EMAIL_SUCCESS = 0x00000082;
	/**
	 * Failure partner of VERIFY_EMAIL_SUCCESS, 131 after 130; by the comment above, binding and
	 * unbinding both report through that one success code.
	 */
	public static final int VERIFY_EMAIL_FAIL = 0x00000083;

	/**
	 * Code 0x00000084 (132), with no matching FAIL constant here.
	 */
	public static final int YOUKE_SUCCESS = 0x00000084;

	/**
	 * Code 0x00000085 (133), with no matching FAIL constant here.
	 */
	public static final int SANFANG_TIME = 0x00000085;

	/**
	 * Success half of the SANFANG_LOGIN pair, value 134.
	 */
	public static final int SANFANG_LOGIN_SUCCESS = 0x00000086;
	/**
	 * Failure half of the SANFANG_LOGIN pair, value 135.
	 */
	public static final int SANFANG_LOGIN_FAIL = 0x00000087;

	/**
	 * Code 136, with no matching FAIL constant here.
	 */
	public static final int GOOGLEPAY_SUCCESS = 0x00000088;
	/**
	 * Code 0x00000089 (137), the highest value in the sequential run of result codes.
	 */
	public static final int GOOGLEPAY_VERIFY_SUCCESS = 0x00000089;


	/**
	 * 0x000003E6 is 998, one below RESPONSE_PAY_ORDER_NUM (999), and both sit far above the
	 * sequential codes that end at 137.
	 */
	public static final int ZFBRESPONSE_PAY_ORDER_NUM = 0x000003E6;

	/**
	 * 是否首次游客登录
	 */
	public static final String YOUKEISFIRST = "youke";
}
