package com.weldatra.paysdk.callback;

/**
 * 回调
 *
 */
public interface PayCallback {

    /**
     * 自定义回调
     */
    public void doClick();
}
