/*
 * Shared store for the signed-in user's channel and game info, read by other SDK classes through
 * getInstance. The nested holder class creates the shared instance on the first getInstance call,
 * and the JVM's class initialization makes that creation happen exactly once. The constructor is
 * public, so separate instances can also be created apart from the shared one.
 */
package com.weldatra.paysdk.bean;

import android.text.TextUtils;

import com.weldatra.paysdk.entity.ChannelAndGameinfo;

public class PersonalCenterModel {
	private boolean isUpdatePwd;
	/**
	 * This field is public and can be replaced, including with null, so each getter checks it. On
	 * null, getLoginToken and getUserId return "0" and the other text getters return "".
	 */
	public ChannelAndGameinfo channelAndGame = null;
	
	
	private static class PersonalCenterModelHolder{
		private static PersonalCenterModel personalCenterModel = new PersonalCenterModel();
	}
	
	public static PersonalCenterModel getInstance(){
		return PersonalCenterModelHolder.personalCenterModel;
	}
	
	public PersonalCenterModel(){
		channelAndGame = new ChannelAndGameinfo();
		isUpdatePwd = false;
	}
	
	public String getAccount(){
		if( null == channelAndGame  ){
			return "";
		}
		return channelAndGame.getAccount();
	}
	
	public String getGameName(){
		if( null == channelAndGame  ){
			return "";
		}
		return channelAndGame.getGameName();
	}
	
	public String getLoginToken(){
		if( null == channelAndGame  ){
			return "0";
		}
		return channelAndGame.getLogin_token();
	}
	
	public String getPhone(){
		if( null == channelAndGame  ){
			return "";
		}
		return channelAndGame.getPhoneNumber();
	}
	
	/**
	 * 获取平台币总额
	 * @return
	 */
	public String getUserPtb(){
		if( null == channelAndGame  ){
			return "";
		}
		// The numeric values become text by string concatenation, so getUserPtb and getJifen
		// return whatever the entity's numbers print as.
		return channelAndGame.getPlatformMoney()+"";
	}
	/**
	 * 获取积分
	 * @return
	 */
	public String getJifen(){
		if( null == channelAndGame  ){
			return "";
		}
		return channelAndGame.getJifen()+"";
	}
	
	/**
	 * Null or empty numbers are ignored, so this method cannot clear an existing phone number.
	 */
	public void setPhone(String phone){
		if( null == channelAndGame  ){
			return ;
		}
		
		if(  TextUtils.isEmpty(phone) ){
			return;
		}
		channelAndGame.setPhoneNumber(phone);
	}

	public boolean isUpdatePwd() {
		return isUpdatePwd;
	}

	public void setUpdatePwd(boolean isUpdatePwd) {
		this.isUpdatePwd = isUpdatePwd;
	}

	public String getUserId() {
		if( null == channelAndGame  ){
			return "0";
		}
		return channelAndGame.getUserId();
	}
	
}
