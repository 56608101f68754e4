/*
 * Builds and sends a Google Play payment order request for the signed-in user. Callers fill in the
 * order fields through the setters and then call post. post puts the shared account, game and
 * device values from the MCHConstant and PersonalCenterModel singletons into the URL query. It
 * puts the order fields and an MD5 digest over them in the request body. It then hands the request
 * to GooglePayRequest, which reports back through the given Handler.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.request.GooglePayRequest;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PaykeyUtil;
import com.weldatra.paysdk.utils.RequestParamUtil;
import com.weldatra.paysdk.utils.TimeStampUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * @Package com.weldatra.paysdk.http.process
 * @Description: Google支付
 */
public class GooglePayProcess {
	private static final String TAG = "GooglePayProcess";
	private Context context;
	private String price;
	private String extend;
	private String server;//区服
	private String role;
	private String ex_no;
	private String productId;
	private String orderPayNum = "";

	public GooglePayProcess(Context context) {
		this.context = context;
		// server, role and ex_no start as empty strings, so they join the body and the digest as
		// empty text unless a setter changes them. price, extend and productId have no default and
		// enter a string concatenation as "null" if never set.
		this.server = "";
		this.role = "";
		this.ex_no = "";
	}

	public void setOrderPayNum(String orderPayNum) {
		this.orderPayNum = orderPayNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getEx_no() {
		return ex_no;
	}

	public void setEx_no(String ex_no) {
		this.ex_no = ex_no;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void post(Handler handler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("client", "1");
		map.put("game_id", MCHConstant.getInstance().getGameId());
		map.put("user_id", PersonalCenterModel.getInstance().getUserId());
		map.put("login_token", PersonalCenterModel.getInstance().getLoginToken());
		map.put("promote_id", MCHConstant.getInstance().getPromoteId());
		map.put("is_test", MCHConstant.getInstance().getIsTest());
		map.put("version", MCHConstant.getInstance().getVersion());
		map.put("deviceid", MCHConstant.getInstance().getImei());
		map.put("timestamp", TimeStampUtil.getTimeStamp());
		map.put("game_ver", MCHConstant.getInstance().getGame_ver());
		//google play 相关参数
		map.put("android_id", MCHConstant.getInstance().getAndroid_id());
		map.put("gps_adid", MCHConstant.getInstance().getGoogle_id());
		// The identity and device fields travel in the URL query that RequestParamUtil builds from
		// the map. The order fields below go in the POST body instead.
		String param = RequestParamUtil.getRequestParamString(map);
		RequestParams params = new RequestParams(MCHConstant.getInstance().getGoogle_pay() + param);
		params.addBodyParameter("price", price);
		params.addBodyParameter("extend", extend);
		params.addBodyParameter("productId", productId);
		params.addBodyParameter("ex_no", ex_no);
		params.addBodyParameter("player_server", server);
		params.addBodyParameter("player_role", role);
		// The digest is the MD5 of extend, productId, ex_no, price and the MCHKEY joined in that
		// order with no separators. Reordering them or adding a field changes the value sent. For
		// example, extend "a", productId "p1", ex_no "", price "6" and key K hash the text
		// "ap16K".
		params.addBodyParameter("md5_post", PaykeyUtil.stringToMD5(extend + productId +
				ex_no + price + MCHConstant.getInstance().getMCHKEY()));
		// Only the query map is logged; the body fields and the digest are not.
		MCLog.e(TAG, "fun#post postSign:" + map.toString());
		// params was just constructed, so only the handler decides this branch. With a null
		// handler no request is sent and only a log line remains.
		if (handler != null && params != null) {
			GooglePayRequest payRequest = new GooglePayRequest(handler);
			payRequest.post(params, context);
		} else {
			MCLog.e(TAG, "fun#post handler is null or url is null");
		}

	}

}
