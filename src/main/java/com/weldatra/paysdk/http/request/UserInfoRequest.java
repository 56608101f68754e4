/*
 * Fetches the current user's account details over the network and reports the outcome to a
 * caller-supplied Handler as a Message. post hands the request to NetWorkUtils.send with an xUtils
 * callback. onSuccess parses the JSON reply into a ChannelAndGameinfo, onError maps transport
 * errors, and both report through noticeResult. On success it also copies id, account and sys_id
 * into the shared PersonalCenterModel singleton before sending the success message, so other code
 * reading channelAndGame sees this user.
 */
package com.weldatra.paysdk.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 获取用户信息
 *
 */
public class UserInfoRequest {
    /**
     * Stays null when the constructor gets null; noticeResult then builds messages but never sends
     * them.
     */
    Handler mHandler;
    private static final String TAG = UserInfoRequest.class.getSimpleName();

    public UserInfoRequest(Handler handler) {
        if (handler != null)
            mHandler = handler;
    }

    /**
     * Reports exactly one Handler message per call: GET_USER_INFO_SUCCESS with a ChannelAndGameinfo on
     * success, or GET_USER_INFO_FAIL with a text tip on any failure.
     */
    public void post(RequestParams entity, Context context) {

        // A null request fails at once without touching the network.
        if (entity == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            noticeResult(Constant.GET_USER_INFO_FAIL, null,
                    "参数为空");
            return;
        }
        // The reply is handled asynchronously in this callback, and onCancelled and onFinished are
        // empty, so only onSuccess and onError post messages.
        NetWorkUtils.send(context, entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                ChannelAndGameinfo channelAndGameinfo = new ChannelAndGameinfo();
                JSONObject json = null;

                try {
                    MCLog.e(TAG, "result:" + result);
                    json = new JSONObject(result);

                    String status = json.optString("status");
                    // Only status "0" counts as success; "-1" maps to a fixed network tip, and any
                    // other status uses the server's msg or falls back to the same tip when msg is
                    // empty.
                    if ("0".equals(status)) {

                        String gamename = json.optString("game_name", "");
                        // The literal text "null" is treated like a missing name, so the game name
                        // is either real text or "".
                        if (TextUtils.isEmpty(gamename)||"null".equals(gamename)) {
                            gamename = "";
                        }

                        // If "datas" is absent this is null and the next line throws
                        // NullPointerException, which the generic Exception branch reports with
                        // the parse-error tip.
                        JSONObject datas = json.optJSONObject("datas");
                        String email = datas.optString("email").trim();

                        if (TextUtils.isEmpty(email) || "null".equals(email)) {
                            email = "";
                        }
                        // Amounts go through stringToFloat, so a missing or non-numeric balance
                        // becomes 0 instead of failing the whole parse.
                        float fanli = stringToFloat(datas.optString("bind_balance"));
                        float ptb = stringToFloat(datas.optString("balance"));
                        float jifen = stringToFloat(datas.optString("jifen"));
                        channelAndGameinfo.setCs_email(datas.optString("cs_email"));
                        channelAndGameinfo.setAccount(datas.optString("account"));
                        channelAndGameinfo.setNikeName(datas.optString("nickname"));
                        channelAndGameinfo.setPlatformMoney(ptb);
                        // The cleaned email value is stored through setPhoneNumber.
                        channelAndGameinfo.setPhoneNumber(email);
                        channelAndGameinfo.setJifen(jifen);
                        channelAndGameinfo.setFanli(fanli);
                        channelAndGameinfo.setGameName(gamename);
                        channelAndGameinfo.setIdcards_dstatus(datas.optString("idcards_dstatus"));
                        channelAndGameinfo.setId(datas.optString("id"));
                        channelAndGameinfo.setSysid(datas.optString("sys_id"));
                        // These writes change the shared singleton and happen before the success
                        // message is posted, so a handler can read the updated ids at once.
                        PersonalCenterModel.getInstance().channelAndGame.setId(datas.optString("id"));
                        PersonalCenterModel.getInstance().channelAndGame.setAccount(datas.optString("account"));
                        PersonalCenterModel.getInstance().channelAndGame.setSysid(datas.optString("sys_id"));

                        noticeResult(Constant.GET_USER_INFO_SUCCESS, channelAndGameinfo, "");
                    } else if ("-1".equals(status)) {
                        noticeResult(Constant.GET_USER_INFO_FAIL, null,
                                "Network Error");
                    } else {
                        String msg = json.optString("msg");
                        MCLog.e(TAG, "msg:" + msg);
                        if (TextUtils.isEmpty(msg)) {
                            msg = "Network Error";
                        }
                        noticeResult(Constant.GET_USER_INFO_FAIL, null,
                                msg);
                    }
                } catch (JSONException e) {
                    noticeResult(Constant.GET_USER_INFO_FAIL, null,
                            "数据解析异常");
                    MCLog.e(TAG, "fun#get json e = " + e);
                } catch (Exception e) {
                    noticeResult(Constant.GET_USER_INFO_FAIL, null,
                            "数据解析异常");
                    MCLog.e(TAG, "fun#get json e = " + e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                MCLog.e(TAG, "onFailure" + ex);
                noticeResult(Constant.GET_USER_INFO_FAIL, null,
                        "Network Error");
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
     * TextUtils.isEmpty covers both null and "". For example, "12.5" gives 12.5f, while "", null
     * or "abc" give 0.
     */
    protected float stringToFloat(String str) {

        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        float money = 0f;
        try {
            money = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            // unparsable values count as 0
        }

        return money;
    }

    private void noticeResult(int type, ChannelAndGameinfo cm, String tip) {

        Message msg = new Message();
        msg.what = type;

        // On failure msg.obj is the tip String, otherwise the ChannelAndGameinfo, so a handler
        // must check msg.what before casting msg.obj.
        if (type == Constant.GET_USER_INFO_FAIL) {
            msg.obj = tip;
        } else {
            msg.obj = cm;
        }

        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

}
