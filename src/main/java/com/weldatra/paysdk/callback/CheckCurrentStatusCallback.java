package com.weldatra.paysdk.callback;

/**
 * 回调检查当前支付订单是否支付成功
 *
 */
public interface CheckCurrentStatusCallback {

    /**
     * 检查当前支付订单回调
     */
    public void checkCurrentStatusCallback();
}
