/*
 * Stores a relogin callback passed to callCP and invokes it each time doClick runs.
 */
package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.callback.ReloginCallback;

public class DoRelogin {
	private ReloginCallback callback;
	public void callCP (ReloginCallback pck){
		this.callback = pck;
	}
	public void doClick(){
		callback.relogin();
	}
}
