/*
 * Sends a Google Play purchase to the platform for verification. The caller fills the five
 * purchase fields through the setters and calls post. Session, device and game values go into the
 * query string on the verification URL. The purchase fields and an MD5 digest over them go into
 * the request body. VerifyGooglePayRequest sends the request and reports to the Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.VerifyGooglePayRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 谷歌支付验证
 */
public class VerifyGooglePayProcess {
	private static final String TAG = VerifyGooglePayProcess.class.getSimpleName();
	private Context context;
	/**
	 * Purchase fields are held until post and are sent only in the body, never in the query
	 * string.
	 */
	private String developerPayload;
	private String orderId;
	private String packageName;
	private String productId;
	private String purchaseToken;

	public VerifyGooglePayProcess(Context context) {
		this.context = context;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public void post(Handler handler) {
		// Holds the query-string values; it never contains the purchase fields.
		Map<String, String> postSign = new HashMap<String, String>();
		postSign.put("client", "1");
		postSign.put("game_id", MCHConstant.getInstance().getGameId());
		postSign.put("user_id",
				PersonalCenterModel.getInstance().getUserId());
		postSign.put("login_token",
				PersonalCenterModel.getInstance().getLoginToken());

		postSign.put("promote_id", MCHConstant.getInstance().getPromoteId());
		postSign.put("is_test", MCHConstant.getInstance().getIsTest());
		postSign.put("version", MCHConstant.getInstance().getVersion());
		postSign.put("deviceid", MCHConstant.getInstance().getImei());
		postSign.put("timestamp", TimeStampUtil.getTimeStamp());
		postSign.put("game_ver", MCHConstant.getInstance().getGame_ver());
		postSign.put("android_id", MCHConstant.getInstance().getAndroid_id());
		postSign.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		String param = RequestParamUtil.getRequestParamString(postSign);
		String url = MCHConstant.getInstance().getGooglepayverifyUrl() + param;
		RequestParams postReq = new RequestParams(url);
		// These body fields are separate from the query string and are not part of the map logged
		// below.
		postReq.addBodyParameter("developerPayload", developerPayload);
		postReq.addBodyParameter("orderId", orderId);
		postReq.addBodyParameter("packageName", packageName);
		postReq.addBodyParameter("productId", productId);
		postReq.addBodyParameter("purchaseToken", purchaseToken);
		// The digest input is the five fields joined without separators, followed by the MCH key,
		// in this fixed order. A field left unset is joined as the text null, as Java string
		// concatenation does. Reordering or adding a field changes the digest.
		postReq.addBodyParameter("md5_post", PaykeyUtil.stringToMD5(developerPayload + orderId + packageName + productId + purchaseToken + MCHConstant.getInstance().getMCHKEY()));
		// keep credentials out of the log
		Map<String, String> logged = new HashMap<String, String>(postSign);
		logged.remove("login_token");
		MCLog.e(TAG, "fun#post postSign:" + logged.toString());
		// The request and digest are built and the map logged even when the handler is null; only
		// sending is skipped.
		if (handler != null && postReq != null) {
			VerifyGooglePayRequest verifyGooglePayRequest = new VerifyGooglePayRequest(handler);
			verifyGooglePayRequest.post(postReq, context);
		} else {
			MCLog.e(TAG, "fun#post handler is null or url is null");
		}
	}

}
