/*
 * Reads and writes string and int values in the private SharedPreferences file "userInfo", keyed
 * by the type argument. Missing strings read as "", and missing ints read as the default the
 * caller passes.
 */
package com.weldatra.paysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreSharedManager {
	public static String getString(String type, Context con) {
		SharedPreferences mySharedPreferences = con.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		return mySharedPreferences.getString(type, "");
	}


	public static int getInt(String type, Context con,int defValue) {
		SharedPreferences mySharedPreferences = con.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		// If the key holds a value that is not an int, SharedPreferences throws
		// ClassCastException.
		return mySharedPreferences.getInt(type, defValue);
	}
	
		
	public static void setString(String type,String state, Context con) {
		SharedPreferences mySharedPreferences = con.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();			
		editor.putString(type, state);
		// commit writes synchronously, so the caller waits for the disk write; its boolean result
		// is discarded.
		editor.commit();	// 提交
	}
	
	public static void setInt(String type,int state, Context con) {
		SharedPreferences mySharedPreferences = con.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();			
		editor.putInt(type, state);
		editor.commit();
	}
}
