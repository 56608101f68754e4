/*
 * Callback that MCApiFactory.logoutGame passes to LogoutModel; logout receives a Context to act
 * with.
 */
package com.weldatra.paysdk;

import android.content.Context;

public interface OutObserver {
	void logout(Context context);
}
