/*
 * Callback that opens a float-permission screen; MCApiFactory provides one instance for Meizu and
 * one for MIUI.
 */
package com.weldatra.paysdk;

import android.content.Context;

  public interface QWXmObserver {
    void toquanxian(Context context);
}
