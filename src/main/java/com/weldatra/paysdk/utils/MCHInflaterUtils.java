/*
 * Looks up resource IDs by name in the running app's package, with one wrapper method for each
 * resource type.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

public class MCHInflaterUtils {
	public static int getLayout(Context con,String lt){
		return analysisResourceByName(con, "layout", lt);
	}
	
	
	
	public static int getControl(Context con,String cl){
		return analysisResourceByName(con, "id", cl);
	}
	
	public static int getDrawable(Context con,String dr){
		return analysisResourceByName(con, "drawable", dr);
	}
	
	
	/**
	 * Returns 0 when no resource matches the name and type, or when the lookup throws.
	 */
	public static int analysisResourceByName(Context context, String rcName,String lt) {
		int resourceId = 0;
		String cName = context.getPackageName();
		try {
			resourceId = context.getResources().getIdentifier(lt, rcName, cName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resourceId;
	}
}
