/*
 * Verifies a web payment with the server and reports the result to a Handler as a Message whose
 * obj is a String. post sends the request through NetWorkUtils.send. The callback maps status "0"
 * to WFTWEBPAY_SUCCESS and everything else, including bad JSON and network errors, to
 * WFTWEBPAY_FAIL. noticeResult posts the message only when a handler is set.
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

public class WFTWebVerifyRequest {

    /**
     * Null when the constructor gets null, so results are built but never sent.
     */
    Handler mHandler;
    private static final String TAG = WFTWebVerifyRequest.class.getSimpleName();

    public WFTWebVerifyRequest(Handler handler) {
        if (handler != null)
            this.mHandler = handler;
    }

    /**
     * Reports WFTWEBPAY_SUCCESS on status "0" and WFTWEBPAY_FAIL otherwise; a null request reports
     * ZFB_PAY_VALIDATE_FAIL.
     */
    public void post(RequestParams entity, Context context) {

        if (entity == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            noticeResult(Constant.ZFB_PAY_VALIDATE_FAIL, "参数异常");
            return;
        }
        // Only JSONException is caught in onSuccess; transport failures arrive through onError
        // instead.
        NetWorkUtils.send(context, entity, new Callback.CommonCallback<String>() {
          @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "status" throws JSONException and is reported as WFTWEBPAY_FAIL with the
                    // data-error tip.
                    String status = jsonObject.getString("status");
                    // The comparison is an exact match against "0"; any other status value counts
                    // as a failed payment.
                    if (status.equals("0")) {
                        noticeResult(Constant.WFTWEBPAY_SUCCESS, "Successful payment");
                    } else {
                        noticeResult(Constant.WFTWEBPAY_FAIL, "Payment failure");
                    }
                } catch (JSONException e) {
                    noticeResult(Constant.WFTWEBPAY_FAIL, "服务器数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures share the WFTWEBPAY_FAIL code with server rejections and differ
                // only in the tip text.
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
     * msg.obj is the String tip in every call from this class, whatever the outcome code.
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
