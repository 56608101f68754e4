/*
 * Callback that receives an integer result code when a log-off finishes.
 */
package com.weldatra.paysdk;

public interface IGPlogoffObsv {

	void onlogoffFinish(int resultCode);

}
