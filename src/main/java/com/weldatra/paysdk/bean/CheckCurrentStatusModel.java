/*
 * Runs a server status check behind a blocking progress dialog and reports the result on the
 * thread that owns handler. CheckTheCurrentStatus shows the dialog and passes handler to
 * CheckCurrentStatusProcess, which later sends a success or failure message that cancels that same
 * dialog. Success shows a toast and invokes the callback, while failure shows a dialog that
 * finishes the activity.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.http.process.CheckCurrentStatusProcess;
import com.weldatra.paysdk.utils.ToastUtil;

public class CheckCurrentStatusModel {
	private Context mContext;
	private CheckCurrentStatusCallback mCallback;
	
	public CheckCurrentStatusModel(Context context, final CheckCurrentStatusCallback callback){
		mContext = context;
		mCallback = callback;
	}
	
	/**
	 * A success message whose text is empty falls back to a fixed notice. progressDialog is only
	 * assigned in CheckTheCurrentStatus, so this handler relies on that call having run first.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.CHECK_CURRENT_STATUS_SUCCESS:
				String mag= (String) msg.obj;
				ToastUtil.showToast(mContext, TextUtils.isEmpty(mag)?"服务器检查正常":mag);
				progressDialog.cancel();
				mCallback.checkCurrentStatusCallback();
				break;
			case Constant.CHECK_CURRENT_STATUS_FAIL:
				progressDialog.cancel();
				showFinishDialog(mContext, (String) msg.obj);
				break;
			}
		};
	};
	
	private ProgressDialog progressDialog;
	
	public void CheckTheCurrentStatus(){
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("正在加载");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new CheckCurrentStatusProcess(mContext).post(handler);
	}
	
	// 渠道不可用：提示后结束游戏界面
	private void showFinishDialog(final Context mContext2, String massage) {
		// The OK button casts the context to Activity, so this path needs the model built with an
		// Activity context. Because setCancelable(false) is set, that button is the only way to
		// leave the dialog.
		new AlertDialog.Builder(mContext2).setMessage(massage).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) mContext2).finish();
					}
				}).show();
	}
}
