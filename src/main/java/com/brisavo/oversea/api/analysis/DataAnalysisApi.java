/*
 * Contract for the analytics hooks fired at init, login, registration and payment points. Each
 * hook takes the Activity that supplies context for reporting. The three payment methods share one
 * signature: item count, content type, content id, currency code, and a double named order_id.
 * DataAnalysis is the Facebook-backed implementation.
 */
package com.brisavo.oversea.api.analysis;

import android.app.Activity;

public interface DataAnalysisApi {
    /**
     * 初始化数据分析
     */
    void onInit(Activity activity);
    /**
     * 初始化成功
     */
    void onInitSuccess(Activity activity);
    /**
     * 初始化支付订单
     */
    void initPay(Activity activity,int num_items, String content_type, String content_id, String currency, double order_id);

    /**
     * 打开登录
     */
    void onOpenLogin(Activity activity);

    /**
     * 打开注册
     */
    void onOpenRegister(Activity activity);

    /**
     * 点击登录
     */
    void onClickLogin(Activity activity);

    /**
     * 点击注册
     */
    void onClickRegister(Activity activity);

    /**
     * 注册成功
     */
    void onRegisterSuccess(Activity activity);
    /**
     * 快速注册
     */
    void onFastRegister(Activity activity);
    /**
     * 注册失败
     */
    void onRegisterFail(Activity activity);
    /**
     * 登录成功
     */
    void onLoginSuccess(Activity activity);
    /**
     * 登录失败
     */
    void onLoginFail(Activity activity);
    /**
     * 支付成功
     */
    void onPaySuccess(Activity activity,int num_items, String content_type, String content_id, String currency, double order_id);
    /**
     * 支付取消或失败
     */
    void onPayFail(Activity activity,int num_items, String content_type, String content_id, String currency, double order_id);

}
