/*
 * Wraps the Play Store billing service in three stages that run in order: startSetup binds the
 * service and reports whether in-app billing is supported, launchPurchaseFlow opens the buy screen
 * and remembers the request code and listener, and handleActivityResult turns that screen's result
 * into an IabResult and Purchase for the listener at most once. consume uses the bound service to
 * consume a purchase by its token, and dispose unbinds and clears the shared state. Store response
 * codes are passed through, while errors raised here use codes at or below -1000 so that
 * getResponseDesc can tell the two apart.
 */
package com.brisavo.oversea.googlepay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * Google Play 内购帮助类：绑定商店的结算服务，发起购买，处理购买结果，消耗商品。
 */
public class IabHelper {
    // 商店返回码
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // IabHelper 自身的错误码
    public static final int IABHELPER_ERROR_BASE = -1000;
    /**
     * Helper codes count down from IABHELPER_ERROR_BASE; getResponseDesc maps each back by its
     * distance from the base, e.g. -1004 is 4 steps away.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Billing API version passed in every call to the service.
     */
    private static final int API_VERSION = 3;

    private Context mContext;
    /**
     * Null until onServiceConnected and again after a disconnect or dispose; purchase and consume
     * calls need it set.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Request code and listener of the purchase in progress; a null listener means no result is
     * awaited.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx) {
        // Keeps the application context, which is used to bind and unbind the service, so the
        // binding is not tied to the calling Activity.
        mContext = ctx.getApplicationContext();
    }

    /**
     * 绑定商店的结算服务，完成后回调 listener；没有服务应答时结算不可用。
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, purchase and consume calls have no service until it
                // reconnects.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface can return null, which is reported as billing unavailable.
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    // Only inapp items are checked; response 0 counts as supported, and any other
                    // store code is passed through as the setup result.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Error checking for billing v3 support."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package restricts the bind to the Play Store app.
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // Clearing the connection after a failed bind keeps dispose from unbinding a service
            // that was never bound.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * 发起购买：打开商店的购买界面，结果经 Activity.onActivityResult 交给 handleActivityResult。
     * extraData 作为 developer payload 随订单返回。
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            // The bundle's RESPONSE_CODE must be 0 before BUY_INTENT is used; otherwise the store
            // code is reported with no purchase.
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored only after a buy intent was obtained, so handleActivityResult ignores results
            // when the flow never started.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The listener was already stored, so it is cleared to stop a later result from
            // reporting this purchase a second time.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            // getBuyIntent threw before the listener was stored, so only this direct call reports
            // the failure.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * 处理购买界面的结果，返回是否为本次购买的结果。
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes or when no purchase is pending, including a second
        // delivery of the same result.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any callback so the listener hears about this purchase only once.
        mPurchaseListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as OK, so success needs RESULT_OK and either a code
        // of 0 or no code.
        int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || responseCode != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
            return true;
        }
        try {
            // The purchase JSON and its signature come from the result extras; unparsable JSON is
            // reported as a bad response.
            Purchase purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
                    data.getStringExtra("INAPP_DATA_SIGNATURE"));
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /**
     * 在商店消耗已购买的商品，使其可再次购买。
     */
    public IabResult consume(Purchase purchase) {
        try {
            // Consumes by purchase token on the calling thread and returns the store's code as an
            // IabResult rather than calling a listener.
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            return new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                    ? "Successfully consumed sku: " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
        }
    }

    /**
     * 解绑结算服务。
     */
    public void dispose() {
        if (mServiceConn != null) {
            // Unbinds only when startSetup bound the service.
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * 返回码描述
     */
    public static String getResponseDesc(int code) {
        String[] iabMsgs = ("OK/User Canceled/Unknown/Billing Unavailable/Item unavailable/"
                + "Developer Error/Error/Item Already Owned/Item not owned").split("/");
        String[] iabHelperMsgs = ("OK/Remote exception during initialization/Bad response received/"
                + "Unknown/Send intent failed/User cancelled").split("/");
        // Codes at or below the base index the helper messages by their distance from it; e.g.
        // -1005 gives 5, User cancelled, and -1010 gives index 10, past the six messages, so the
        // text is -1010:Unknown IAB Helper Error.
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            return index < iabHelperMsgs.length ? iabHelperMsgs[index] : code + ":Unknown IAB Helper Error";
        }
        // Store codes 0 to 8 index the store messages, e.g. 7 gives Item Already Owned; other
        // values, including -1 to -999, give the code followed by :Unknown.
        return code >= 0 && code < iabMsgs.length ? iabMsgs[code] : code + ":Unknown";
    }
}
