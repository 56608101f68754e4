package com.weldatra.paysdk.callback;

import android.view.View;

/**
 * Tells the listener that the platform-coin payment option was toggled on or off.
 */
public interface SelectPTBTypeCallback {
	/**
	 *
	 * @param ptbPayTypeBtn 平台币支付方式按钮
	 * @param isChoose true－－选中  false－－取消选中
	 */
	public void selectPTBPayType(View ptbPayTypeBtn, boolean isChoose);
}
