package com.weldatra.paysdk.callback;

/**
 * 回调平台信息
 *
 */
public interface PlatformInfoCallback {

    /**
     * 平台信息
     * @param targetInfo 目标信息
     */
	public void platformInfo(String targetInfo);
}
