/*
 * Holds one PayCallback bound through callCl and runs its doClick on payClick, so callCl must come
 * first.
 */
package com.weldatra.paysdk.callback;

public class PayClick {

    private PayCallback payCallback;

    /**
     * 绑定回调
     *
     * @param payCallback 回调接口
     */
    public void callCl(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * 触发回调
     */
    public void payClick() {
        payCallback.doClick();
    }
}
