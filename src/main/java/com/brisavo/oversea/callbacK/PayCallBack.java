/*
 * Callback reporting only whether a payment succeeded or failed.
 */
package com.brisavo.oversea.callbacK;

public interface PayCallBack {
	//支付成功
	public void paySuccess();
	//支付失败
	public void payFail();
}
