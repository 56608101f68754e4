/*
 * Sends a Google Pay verification request and reports the result to a Handler. post sends the
 * request with NetWorkUtils.post, and the callback reads the JSON "status" to choose between
 * success and WFTWEBPAY_FAIL. noticeResult wraps the chosen code and a fixed English text tip in a
 * Message and posts it when a handler is set.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class VerifyGooglePayRequest {

    /**
     * Null when the constructor gets null, and then noticeResult sends nothing.
     */
    Handler mHandler;
    private static final String TAG = VerifyGooglePayRequest.class.getSimpleName();

    public VerifyGooglePayRequest(Handler handler) {
        if (handler != null)
            this.mHandler = handler;
    }

    /**
     * Uses NetWorkUtils.post rather than send; reports GOOGLEPAY_VERIFY_SUCCESS on status
     * "0" and WFTWEBPAY_FAIL otherwise.
     */
    public void post(RequestParams entity, Context context) {
        if (entity == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            // A null request reports ZFB_PAY_VALIDATE_FAIL, which differs from the WFTWEBPAY_FAIL used for
            // server failures.
            noticeResult(Constant.ZFB_PAY_VALIDATE_FAIL, "参数异常");
            return;
        }


        NetWorkUtils.post(context, entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // A reply body that is not valid JSON throws here and is reported with the
                    // server-data tip.
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when "status" is absent, which lands in the catch and
                    // reports WFTWEBPAY_FAIL.
                    String status = jsonObject.getString("status");
                    MCLog.e(TAG, "status" + status);
                    // The comparison is an exact string match against "0"; every other value,
                    // including "-1", is treated as a failed payment.
                    if (status.equals("0")) {
                        noticeResult(Constant.GOOGLEPAY_VERIFY_SUCCESS, "Successful payment");
                    } else {

                        noticeResult(Constant.WFTWEBPAY_FAIL, "Payment failed");
                    }
                } catch (JSONException e) {
                    noticeResult(Constant.WFTWEBPAY_FAIL, "Server data exception");
                    e.printStackTrace();
                }
            }

            // Network errors, and errors thrown while handling a reply, report WFTWEBPAY_FAIL.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                noticeResult(Constant.WFTWEBPAY_FAIL, "Network Error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Every caller in this class passes a String, so msg.obj is always text even though the
     * parameter is typed Object.
     */
    private void noticeResult(int type, Object obj) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = obj;

        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
