/*
 * Asks the player to confirm leaving the game and, on confirmation, passes the stored context to
 * the OutObserver's logout.
 */
package com.weldatra.paysdk.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldatra.paysdk.OutObserver;

public class LogoutModel {

	public Context context;
	private OutObserver outObsv;

	public LogoutModel(Context context,OutObserver outObsv){
		this.context = context;
		this.outObsv=outObsv;
	}
	
	public void showdg() {
		new AlertDialog.Builder(context)
		.setTitle("")
		.setMessage("是否退出游戏?")
		.setPositiveButton("退出",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
			
				outObsv.logout(context);
				}
			}
		)
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			// Cancel adds no action; the AlertDialog closes itself when a button is clicked.
			public void onClick(DialogInterface dialog,
					int which) {
		
		}
		}).show();
	}

}
