/*
 * Callback with the single method closePrograme, used by the logout flow.
 */
package com.brisavo.oversea.callbacK;

public interface LogoutCallBack {
	public void closePrograme();
}
