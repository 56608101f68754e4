/*
 * Asks the server for a payment page URL and reports it to mHandler as PALWAPPAY_SUCCESS with the
 * URL string, or as PAL_WAPPAY_VALIDATE_FAIL with a reason. It sends through NetWorkUtils.post
 * instead of NetWorkUtils.send. On success it first stores the returned pay_order_number in
 * MCHConstant, so the order number is available when the handler opens the URL.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 
 * 获取pal的url
 *
 */
public class PalPayRequest {
	private final static String TAG = "PalPayRequest";

    Handler mHandler;

    public PalPayRequest(Handler handler) {
        if (handler != null) {
            mHandler = handler;
        }
    }

    public void post(RequestParams requestParams, final Context context) {

        // 请求参数为空
        if (requestParams == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            // Reported synchronously, and no network call is made.
            noticeResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, "参数异常");
            return;
        }
        NetWorkUtils.post(context, requestParams, new Callback.CommonCallback<String>() {
        	public void onCancelled(Callback.CancelledException cex) {
            }

            public void onError(Throwable error, boolean isOnCallback) {
                // The payload is the exception's own message, which is whatever text the
                // underlying library produced.
                noticeResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, error.getMessage());
            }

            public void onFinished() {
            }

            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    // Only status "0" succeeds; a missing status gives "" from optString and
                    // fails.
                    if (status.equals("0")) {
                        JSONObject json = jsonObject.optJSONObject("datas");
                        MCHConstant.getInstance().setOut_trade_no(json.optString("pay_order_number"));
                        noticeResult(Constant.PALWAPPAY_SUCCESS, json.optString("pay_url"));

                    } else {
                        // opt returns the raw value, so obj may be a String, another JSON type, or
                        // null when msg is missing.
                        noticeResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, jsonObject.opt("msg"));
                    }
                } catch (JSONException e) {
                    noticeResult(Constant.PAL_WAPPAY_VALIDATE_FAIL, "服务器数据异常");
                    e.printStackTrace();
                }
            }
            
        }); 

    }

    /**
     * One new Message per result, dropped when no handler was supplied.
     */
    private void noticeResult(final int resultCode, final Object obj) {
        Message msg = new Message();
        msg.what = resultCode;
        msg.obj = obj;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }

    }
}
