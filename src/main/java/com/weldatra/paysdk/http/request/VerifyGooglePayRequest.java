package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class VerifyGooglePayRequest {

    Handler mHandler;
    private static final String TAG = VerifyGooglePayRequest.class.getSimpleName();

    public VerifyGooglePayRequest(Handler handler) {
        if (handler != null)
            this.mHandler = handler;
    }

    /**
     * Uses NetWorkUtils.post rather than send; reports 137 on status "0" and 66 otherwise.
     */
    public void post(RequestParams entity, Context context) {
        if (entity == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            // A null request reports code 8, which differs from the 66 used for server failures.
            noticeResult(8, "参数异常");
            return;
        }


        NetWorkUtils.post(context, entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when "status" is absent, which lands in the catch and
                    // reports 66.
                    String status = jsonObject.getString("status");
                    MCLog.e(TAG, "status" + status);
                    if (status.equals("0")) {
                        noticeResult(137, "Successful payment");
                    } else {

                        noticeResult(66, "Payment failed");
                    }
                } catch (JSONException e) {
                    noticeResult(66, "Server data exception");
                    e.printStackTrace();
                }
            }

            // Network errors, and errors thrown while handling a reply, report 66.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                noticeResult(66, "Network Error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void noticeResult(int type, Object obj) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = obj;

        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
