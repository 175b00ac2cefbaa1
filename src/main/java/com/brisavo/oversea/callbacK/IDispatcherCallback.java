/*
 * Callback receiving result data or an error code, per operation id.
 */
package com.brisavo.oversea.callbacK;

/**
 * 
 * 负责APP内请求成功后的回调，还有默认失败的对话库。
 * 
 **/
public interface IDispatcherCallback {

    void onFinished(int operateId, String data);
	void onFault(int operateId, int errorCode);

}
