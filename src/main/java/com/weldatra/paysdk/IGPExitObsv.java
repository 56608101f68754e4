/*
 * Callback that receives the outcome of an exit flow as a GPExitResult.
 */
package com.weldatra.paysdk;

public interface IGPExitObsv {
	void onExitFinish(GPExitResult result);
}
