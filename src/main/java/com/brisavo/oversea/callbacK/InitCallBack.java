/*
 * Callback signalling initialization success, initialization failure, or an account switch.
 */
package com.brisavo.oversea.callbacK;

public interface InitCallBack {
		//初始化成功
		public void initSuccess();
		//初始化失败
		public void initFail();
		//切换账号
		public void switchAccount();
}
