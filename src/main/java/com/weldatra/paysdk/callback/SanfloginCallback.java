/*
 * Callback whose ClickCallback method receives a View.OnClickListener.
 */
package com.weldatra.paysdk.callback;

import android.view.View;

/**
 * 回调
 */
public interface SanfloginCallback {
    public void ClickCallback(View.OnClickListener clickCallback);
}
