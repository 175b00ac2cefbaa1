/*
 * Callback reporting whether a game zone binding succeeded or failed.
 */
package com.brisavo.oversea.callbacK;

/**
 * 
 *两个时机，绑定成功，绑定失败。
 *
 */

public interface GameBindZoneCallBack {
	public void bindSuccess();
    public void bindFail();
}
