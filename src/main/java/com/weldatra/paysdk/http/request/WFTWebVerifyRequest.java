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

public class WFTWebVerifyRequest {

    Handler mHandler;
    private static final String TAG = WFTWebVerifyRequest.class.getSimpleName();

    public WFTWebVerifyRequest(Handler handler) {
        if (handler != null)
            this.mHandler = handler;
    }

    /**
     * Reports 65 on status "0" and 66 otherwise; a null request reports 8.
     */
    public void post(RequestParams entity, Context context) {

        if (entity == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            noticeResult(8, "参数异常");
            return;
        }
        NetWorkUtils.send(context, entity, new Callback.CommonCallback<String>() {
          @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "status" throws JSONException and is reported as 66 with the
                    // data-error tip.
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        noticeResult(65, "Successful payment");
                    } else {
                        noticeResult(66, "Payment failure");
                    }
                } catch (JSONException e) {
                    noticeResult(66, "服务器数据异常");
                    e.printStackTrace();
                }
            }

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
