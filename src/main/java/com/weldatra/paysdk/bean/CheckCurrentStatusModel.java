package com.weldatra.paysdk.bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.utils.ToastUtil;

public class CheckCurrentStatusModel {
	private Context mContext;
	
	@SuppressWarnings("unused")
	public CheckCurrentStatusModel(Context context, final CheckCurrentStatusCallback callback){
		mContext = context;
	}
	
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 67:
				String mag= (String) msg.obj;
				ToastUtil.showToast(mContext, TextUtils.isEmpty(mag)?"服务器检查正常":(String) msg.obj);
				progressDialog.cancel();
				break;
			case 68:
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
	}
	
	private void showFinishDialog(Context mContext2, String massage) {
	}
}
