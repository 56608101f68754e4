/*
 * Generates short random codes and reports login state from the shared PersonalCenterModel
 * instance.
 */
package com.weldatra.paysdk.utils;

import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;

public class LoginUtils {

	/**
	 * 获取2位小写字母+4位随机数字
	 * @return
	 */
	public static String random(){
		
		// Math.random()*9+1 lies in [1,10), so after multiplying by 1000 and truncating the number
		// lies in 1000–9999 and always has four digits; for example, 0.5 gives 5500.
		return getZimu()+(int)((Math.random() * 9+1) * 1000);

	}
	
	
	public static String getZimu(){
		String ret="";
        for(int i=0;i<2;i++){
            // Values lie in [97,123) and truncate to 97–122, which are 'a' to 'z'.
            int intVal = (int)(Math.random()*26+97);//取得小写字母
            ret+=(char)intVal;//转为char型
        }
		return ret;
	}
	
	/**
	 * 判断用户是否登录，若登录返回true，若未登录则返回false
	 * @return
	 */
	public static boolean ifLogin(){
		
		if(PersonalCenterModel.getInstance().channelAndGame!=null&&!TextUtils.isEmpty(PersonalCenterModel.getInstance().channelAndGame.getAccount())){
			
			return true;
		}
		
		return false;
	}
}
