/*
 * Starts payment for a game order and exposes the stored order's fields to the rest of the SDK.
 * pay records the order and callback, stops for users without an id, with id "0", or with order
 * code "2", and otherwise opens a payment activity. The activity depends on the saved login code
 * and the guest-pay setting. mHandler handles the order-info reply: it compares the server's MD5
 * key with one computed from currentOrderInfo and rejects zero or unparsable prices. The getters
 * read currentOrderInfo and return empty or zero defaults until pay has stored an order.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.activity.MCGuestPayNoticeActivity;
import com.weldatra.paysdk.activity.ZeroPayActivity;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformLoginYoukeDialog;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.payCallback;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.OrderInfoUtils;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.PreSharedManager;

@SuppressLint("DefaultLocale")
public class MCPayModel {
	private static final String TAG = "MyPay";
	Context gamecon;
	/**
	 * Holds the order from the latest pay call. It is null before that call, and each getter
	 * treats null as no order.
	 */
	private OrderInfo currentOrderInfo = null;
	private payCallback pck;
	MCTipDialog orderDialog;
	private  PlatformLoginYoukeDialog loginYoukeDialog;

	public MCPayModel(Context context) {
		MCLog.w(TAG, "MyPay init");
		gamecon = context;
		initData();
	}

	void initData() {
	}

	/**
	 * The order and callback are stored before the user-id and order-code checks. The getters
	 * therefore see the new order even when pay returns early on those checks.
	 */
	public void pay(OrderInfo smsInfo, payCallback pck, FragmentManager fm) {
		if (!MCHConstant.getInstance().haveReadGameInfo()) {
			Toast.makeText(gamecon, "", Toast.LENGTH_SHORT).show();
			return;
		}
		this.pck = pck;
		currentOrderInfo = smsInfo;
		String uid=PersonalCenterModel.getInstance().channelAndGame.getUserId();
		if (TextUtils.isEmpty(uid)||uid.equals("0")) {
			Toast.makeText(gamecon, "You are still a tourist account!", Toast.LENGTH_SHORT).show();
			return;
		}
		if("2".equals(smsInfo.getCode())){
			return;
		}
		// A saved login code of "youke" selects the guest branch. With the guest-pay flag set to
		// "1" the notice activity opens; otherwise ZeroPayActivity opens without extras. Any other
		// login code opens ZeroPayActivity with the extra pay set to "0".
		String loginCode= PreSharedManager.getString("logincode", gamecon);
		if(!TextUtils.isEmpty(loginCode) &&loginCode.equals("youke")){
			String isGuestPayString = MCHConstant.getInstance().getIsGuestPayString();
			String contents = "You are still a tourist account, it is recommended that you register as an official account to ensure the security of the account.";
			if(!TextUtils.isEmpty(isGuestPayString) && "1".equals(isGuestPayString)){
				GuestPaygonggaoDialog();
			}else{
				Intent intent = new Intent(gamecon, ZeroPayActivity.class);
				gamecon.startActivity(intent);
			}
		}else{
			Intent intent = new Intent(gamecon, ZeroPayActivity.class);
			intent.putExtra("pay","0");
			gamecon.startActivity(intent);
		}
		return;
	}

	private void GuestPaygonggaoDialog(){
		// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when gamecon is not an Activity
		// context.
		Intent intent=new Intent(gamecon, MCGuestPayNoticeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		gamecon.startActivity(intent);
	}
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constant.PAY_INFO_SUCCESS:

				if (null != orderDialog) {
					orderDialog.dismiss();
				}
				// This branch reads currentOrderInfo, so it relies on pay having stored an order
				// first.
				PayInfo payinfo = (PayInfo) msg.obj;
				MCLog.e(TAG, "tempprice = " + payinfo.getGoodsPrice() + " ProductName = "
						+ currentOrderInfo.getProductName());
				String md5key = payinfo.getPayMd5Key();
				// The expected key is the MD5 of three parts joined in order: the Base64 of the
				// product name's bytes, the amount in fen, and the SDK key. Base64.DEFAULT ends
				// its output with a line break, so that break is part of the hashed text.
				String tempProName = Base64.encodeToString(currentOrderInfo.getProductName().getBytes(), Base64.DEFAULT);
				String tempmd5 = PaykeyUtil.stringToMD5(tempProName + currentOrderInfo.getAmount()
						+ OrderInfoUtils.MCH_MD5KEY);
				MCLog.e(TAG, "tempmd5 = " + tempmd5 + " ?= " + md5key);
				// An unparsable price falls back to 0 and is then rejected like a real zero. For
				// example, "abc" gives 0, and the order fails with the toast.
				float goodsPrice = 0;
				try {
					goodsPrice = Float.parseFloat(payinfo.getGoodsPrice());
				} catch (NumberFormatException e) {
					goodsPrice = 0;
					MCLog.e(TAG, "fun#handleMessage  price = 0 NumberFormatException:" + e);
				}

				// The order fails on either a key mismatch or a zero price. A matching key with a
				// nonzero price only writes a log line.
				if (!tempmd5.equals(md5key) || 0 == goodsPrice) {
					MCLog.e(TAG, "md5key different");
					Toast.makeText(gamecon, "Failed to get order!", Toast.LENGTH_LONG).show();
					return;
				} else {

					MCLog.e(TAG, "md5key same");
				}

				break;
			case Constant.PAY_INFO_FAIL:
				if (null != orderDialog) {
					orderDialog.dismiss();
				}
				Toast.makeText(gamecon, "Network exception, please try again!", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	public payCallback getPck() {
		return pck;
	}

	public String getProductName() {
		if (null == currentOrderInfo) {
			return "";
		}
		return currentOrderInfo.getProductName();
	}

	/**
	 * Falls back to the product name when no product ID is set. For example, an ID of "" with the
	 * name "Gold" returns "Gold".
	 */
	public String getProductID() {
		if (null == currentOrderInfo) {
			return "";
		}

		if (TextUtils.isEmpty(currentOrderInfo.getProductID())) {
			return currentOrderInfo.getProductName();
		}

		return currentOrderInfo.getProductID();
	}

	public String getExtendInfo() {
		if (null == currentOrderInfo) {
			return "";
		}
		return currentOrderInfo.getExtendInfo();
	}

	public String getEx_no() {
		if (null == currentOrderInfo) {
			return "";
		}
		return currentOrderInfo.getEx_no();
	}

	public String getPlayerServer() {
		if (null == currentOrderInfo) {
			return "";
		}
		return currentOrderInfo.getPlayer_server();
	}

	public String getPlayerRole() {
		if (null == currentOrderInfo) {
			return "";
		}
		return currentOrderInfo.getPlayer_role();
	}

	/**
	 * The amount is stored in fen, so 1999 becomes 19.99f and formats as "19.99". String.format
	 * uses the default locale, so the decimal separator follows the device setting.
	 */
	public String getGoodsPriceYuan() {
		if (null == currentOrderInfo) {
			return "0";
		}
		return String.format("%.2f", getFloatGoodsPriceYuan());
	}

	public float getFloatGoodsPriceYuan() {
		if (null == currentOrderInfo) {
			return 0;
		}
		return currentOrderInfo.getAmount() / 100f;
	}

	/**
	 * Returns the raw amount in fen as text, for example "1999".
	 */
	public String getGoodsPriceFen() {
		if (null == currentOrderInfo) {
			return "0";
		}
		return currentOrderInfo.getAmount() + "";
	}

	public String getExtend() {
		if (null == currentOrderInfo) {
			return "";
		}
		return currentOrderInfo.getExtendInfo();
	}

	/**
	 * Both listeners dismiss loginYoukeDialog only when it is non-null.
	 */
	View.OnClickListener mmNeedGoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (loginYoukeDialog!=null) {
				loginYoukeDialog.dismiss();
				}
		}
	};
	View.OnClickListener youkeRegister = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if (loginYoukeDialog!=null) {
				loginYoukeDialog.dismiss();
			}
			//登录
			MCHConstant.getInstance().setLogout(true);
			MCApiFactory.getMCApi().getRelogin().doClick();
			
		}
	};
}
