/*
 * Stores a platform-coin balance and a rebate as floats, each set and read on its own with no
 * rounding or checks.
 */
package com.weldatra.paysdk.entity;

/**
 * 平台币余额与返利
 */
public class UserPTBInfo {
	private float ptbMoney;
	private float fanli;

	public float getPtbMoney() {
		return ptbMoney;
	}

	public float getFanli() {
		return fanli;
	}

	public void setFanli(float fanli) {
		this.fanli= fanli;
	}

	public void setPtbMoney(float money) {
		this.ptbMoney = money;
	}
}
