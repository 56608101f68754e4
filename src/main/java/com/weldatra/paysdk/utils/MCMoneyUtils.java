/*
 * Parses a price string to a float; for example, "12.5" gives 12.5f, while "abc" is logged and
 * gives 0.
 */
package com.weldatra.paysdk.utils;

public class MCMoneyUtils {
	private static final String TAG = "MCMoneyUtils";
	  
	//将传入的string转换成Float
	public static float priceToFloat(String moneyPrice){
		//处理异常
		float tempPrice=0;
		try {
			tempPrice=Float.parseFloat(moneyPrice);
		} catch (NumberFormatException e) {
			MCLog.e(TAG,"fun#priceToFloat NumberFormatException:"+e);
		}
		
		return tempPrice;
	  }

}
