/*
 * Converts between Unix-second strings and yyyy-MM-dd date text.
 */
package com.weldatra.paysdk.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeStampUtil {
	public static String getTimeStamp() {
		String timeString = String.valueOf(System.currentTimeMillis());
		Log.e("util", "getTimeStamp:___. "+ timeString);
		// Keeps the first ten digits, which turns a thirteen-digit millisecond count such as
		// 1700000000123 into seconds, 1700000000.
		return timeString.substring(0, 10);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getFormatedTimetod(String milSecond) {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Appending three zeros turns a seconds string back into milliseconds.
		calendar.setTimeInMillis(Long.valueOf(milSecond + "000"));
		return formatter.format(calendar.getTime());
	}

}
