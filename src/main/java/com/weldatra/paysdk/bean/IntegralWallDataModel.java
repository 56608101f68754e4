/*
 * Sends the device IMEI to the integral wall endpoint and only logs the outcome.
 * integralWallDataPost builds an IntegralWallDataProcess, sets the IMEI read through MCHConstant,
 * and posts it with handler, which receives the reply.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.http.process.IntegralWallDataProcess;
import com.weldatra.paysdk.utils.MCLog;

public class IntegralWallDataModel {
	protected static final String TAG = "IntegralWallDataModel";
	/** 上下文 **/
	private Context mContext;

	public IntegralWallDataModel(Context context) {
		this.mContext = context;
	}
	
	/**
	 * @Description:发送异步请求
	 */
	public void integralWallDataPost() {
		IntegralWallDataProcess integralWallDataProcess = new IntegralWallDataProcess(mContext);
		integralWallDataProcess.setImei(MCHConstant.getInstance().getIMEI(mContext));
		integralWallDataProcess.post(handler);
	}
	
	/**
	 * Replies arrive under the login success and failure codes. Both cases only write an
	 * error-level log line, and any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.LOGIN_SUCCESS:
				MCLog.e(TAG, "onSuccess:成功");
				break;
			case Constant.LOGIN_FAIL:
				MCLog.e(TAG, "onSuccess:失败");
				break;
			}
		}
	};
}
