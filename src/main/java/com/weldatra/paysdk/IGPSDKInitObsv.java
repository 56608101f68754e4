/*
 * Callback told when SDK initialization finishes, with a GPSDKInitResult.
 */
package com.weldatra.paysdk;

public interface IGPSDKInitObsv {
	void onInitFinish(GPSDKInitResult result);
}
