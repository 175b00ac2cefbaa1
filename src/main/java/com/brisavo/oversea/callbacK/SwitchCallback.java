/*
 * Callback with one method, invoked on a user account switch.
 */
package com.brisavo.oversea.callbacK;

public interface SwitchCallback {
	
	public void onSwitchAccount();

}
