/*
 * Runs one Google Play purchase for the PayParamBean passed in the intent. After billing setup it
 * launches the purchase of the channel product with the transaction id as payload, copies the
 * returned order id, token and signature into the bean, and sends the bean to the server. Only
 * when the server's FUNC_CODE_PAY_BY_GOOGLE reply has code 200 does it consume the purchase in the
 * store, notify the server with googleConsumer and report success. A failure at any step reports
 * payFail, and payFinished closes the screen after the first report.
 */
package com.brisavo.oversea.activity.acount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import com.brisavo.oversea.bean.param.PayParamBean;
import com.brisavo.oversea.callbacK.IDispatcherCallback;
import com.brisavo.oversea.callbacK.PayCallBack;
import com.brisavo.oversea.googlepay.IabHelper;
import com.brisavo.oversea.googlepay.IabResult;
import com.brisavo.oversea.googlepay.Purchase;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ConstantUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 支付：购买商品，服务端 order/googleCharge 入账后在商店消耗并通知 order/googleConsumer。
 * 购买签名由服务端校验，本地不使用 extra "publicKey"。
 */
public class GooglePayActivity extends Activity implements IDispatcherCallback {
    private static final String TAG = "GooglePayActivity";
    /**
     * IabHelper.handleActivityResult matches this request code to pick out the purchase screen's
     * result.
     */
    private static final int RC_REQUEST = 10002;

    private IabHelper mHelper;
    private PayParamBean payParamBean;
    /**
     * Set in the purchase callback and read in onFinished, so the purchase consumed is the same
     * one the server confirmed.
     */
    private Purchase purchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare ProgressBar is the whole UI while the store flow runs.
        setContentView(new ProgressBar(this));
        payParamBean = (PayParamBean) getIntent().getSerializableExtra("payParamBean");
        // Registered before the purchase starts, so the server's reply can reach onFinished.
        SDKGamesManager.addSDKListener(this);

        mHelper = new IabHelper(this);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, result.toString());
                if (result.isFailure()) {
                    payFinished(false);
                    return;
                }
                // transactionId goes to the store as developer payload and comes back with the
                // order.
                mHelper.launchPurchaseFlow(GooglePayActivity.this, payParamBean.getChannelProduct(), RC_REQUEST,
                        purchaseFinishedListener, payParamBean.getTransactionId());
            }
        });
    }

    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            Log.d(TAG, result.toString());
            if (result.isFailure()) {
                payFinished(false);
                return;
            }
            purchase = info;
            // The bean carries the store's order id, token and signature to the server for
            // checking.
            payParamBean.setGoogleOrderId(info.getOrderId());
            payParamBean.setGooglePurchaseToken(info.getToken());
            payParamBean.setSignature(info.getSignature());
            SDKGamesManager.getInstance().getOrderManager().cardPayByGoogle(payParamBean);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that IabHelper does not claim, because of another request code or no pending
        // purchase, go to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFinished(int operateId, String data) {
        // Replies to other requests are ignored here; only the Google charge reply decides the
        // outcome.
        if (operateId != ConstantUtil.FUNC_CODE_PAY_BY_GOOGLE) {
            return;
        }
        try {
            // A non-200 code or an unparsable reply fails the payment without consuming, so the
            // item stays owned in the store.
            if (new JSONObject(data).getInt("code") != 200) {
                payFinished(false);
                return;
            }
        } catch (JSONException e) {
            payFinished(false);
            return;
        }
        // 已入账：在商店消耗商品并通知服务端
        Log.d(TAG, mHelper.consume(purchase).toString());
        // googleConsumer is sent after the store consume whatever result consume returned; that
        // result is only logged.
        SDKGamesManager.getInstance().getOrderManager().googleConsumer(payParamBean);
        payFinished(true);
    }

    @Override
    public void onFault(int operateId, int errorCode) {
        // Faults of other requests leave the payment pending.
        if (operateId == ConstantUtil.FUNC_CODE_PAY_BY_GOOGLE) {
            payFinished(false);
        }
    }

    /**
     * 通知游戏支付结果并关闭页面；只通知一次。
     */
    private void payFinished(boolean success) {
        // finish() makes isFinishing true, so a later call returns before notifying the game a
        // second time.
        if (isFinishing()) {
            return;
        }
        PayCallBack payCallBack = SDKGamesManager.getInstance().getSdkManager().getPayCallBack();
        if (success) {
            payCallBack.paySuccess();
        } else {
            payCallBack.payFail();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinds the billing service and drops any pending purchase listener when the screen goes
        // away.
        mHelper.dispose();
        super.onDestroy();
    }
}
