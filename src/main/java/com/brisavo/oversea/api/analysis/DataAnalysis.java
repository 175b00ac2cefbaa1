/*
 * Reports SDK lifecycle, login, registration and payment events to Facebook App Events through
 * AppEventsLogger. Each callback builds a fresh logger from the given activity and logs one event,
 * some with a Bundle of standard parameters. onInit and onPayFail have empty bodies, so the
 * constructor's call to onInit logs nothing. Completed payments use logPurchase with a BigDecimal
 * amount and a java.util.Currency. Order start logs a custom event whose value to sum is the
 * double argument.
 */
package com.brisavo.oversea.api.analysis;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class DataAnalysis implements DataAnalysisApi{

    public DataAnalysis(Activity activity) {
        onInit(activity);
    }

    @Override
    public void initPay(Activity activity,int num_items, String content_type, String content_id, String currency, double order_id) {
        // order_id is logged as the event's valueToSum rather than as a parameter, so Facebook
        // adds it up across events. For example, order_id 12.5 logs event fb_order_id with value
        // 12.5.
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, content_id);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, content_type);
        bundle.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, num_items);
        // The payment-info flag is always 1, whatever the caller passes.
        bundle.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, 1);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent("fb_order_id", order_id, bundle);
    }

    @Override
    public void onClickLogin(Activity activity) {
        // Custom event names are plain string literals, and their prefixes vary. Any rename shows
        // up in reporting as a different event.
        AppEventsLogger.newLogger(activity).logEvent("onClickLogin");
    }

    @Override
    public void onClickRegister(Activity activity) {
        AppEventsLogger.newLogger(activity).logEvent("clickRegister");
    }

    @Override
    public void onFastRegister(Activity activity) {
        AppEventsLogger.newLogger(activity).logEvent("onFastRegister");
    }

    @Override
    public void onInit(Activity activity) {


    }

    @Override
    public void onInitSuccess(Activity activity) {
        AppEventsLogger.newLogger(activity).logEvent("initSuccess");
    }

    @Override
    public void onLoginFail(Activity activity) {
        AppEventsLogger.newLogger(activity).logEvent("loginFail");
    }

    @Override
    public void onLoginSuccess(Activity activity) {
        AppEventsLogger logger  = AppEventsLogger.newLogger(activity);
        Bundle params = new Bundle();
        // Login success is logged as the standard completed-registration event. Only the
        // registration-method value "onLoginSuccess" tells it apart from onRegisterSuccess, which
        // logs the same event name.
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "onLoginSuccess");
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }

    @Override
    public void onOpenLogin(Activity activity) {
        AppEventsLogger.newLogger(activity).logEvent("openLogin");
    }

    @Override
    public void onOpenRegister(Activity activity) {
        AppEventsLogger.newLogger(activity).logEvent("openRegister");
    }

    @Override
    public void onPayFail(Activity activity, int num_items, String content_type, String content_id, String currency, double order_id) {

    }

    @Override
    public void onPaySuccess(Activity activity, int num_items, String content_type, String content_id, String currency, double order_id) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle params = new Bundle();
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, num_items);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, content_type);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, content_id);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        // BigDecimal.valueOf goes through Double.toString, so 0.99 stays 0.99 rather than becoming
        // a long binary expansion. Currency.getInstance accepts only ISO 4217 codes such as "USD".
        // It throws IllegalArgumentException for an unknown code and NullPointerException for
        // null, so the purchase is not logged.
        logger.logPurchase(BigDecimal.valueOf(order_id), Currency.getInstance(currency), params);
    }

    @Override
    public void onRegisterFail(Activity activity) {
        AppEventsLogger.newLogger(activity).logEvent("onRegisterFail");
    }

    @Override
    public void onRegisterSuccess(Activity activity) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "onRegisterSuccess");
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }


}
