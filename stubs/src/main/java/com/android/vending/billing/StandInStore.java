/*
 * Stand-in for Google Play's billing service (the device's store), in process. Its purchase screen
 * is not part of this project: a purchase stays unpaid until a test answers it with the Intent of
 * cancelPurchase() (deliver with RESULT_CANCELED) or completePurchase() (deliver with RESULT_OK);
 * only completePurchase() pays, with a fresh order id and purchase token signed by a key this store
 * generates. Under Robolectric a test registers it for the billing bind Intent with
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class StandInStore extends IInAppBillingService.Stub {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    private final Context context;
    private final KeyPair keyPair;
    private final Set<String> ownedTokens = new HashSet<String>();
    private String[] pending; // packageName, sku, developerPayload

    public StandInStore(Context context) throws GeneralSecurityException {
        this.context = context;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Always 0, whatever the version or type; Play returns a nonzero code for ones it does not
        // support.
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        pending = new String[]{packageName, sku, developerPayload};
        Intent screen = new Intent(ACTION_PURCHASE).setPackage("com.android.vending").putExtra("sku", sku);
        Bundle bundle = new Bundle();
        // Always 0, even for an item still owned and unconsumed, where Play answers 7.
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ownedTokens.remove(purchaseToken) ? 0 : 8; // 8: item not owned
    }

    /** The purchase screen's answer when the user leaves it: cancelled, nothing paid. */
    public Intent cancelPurchase() {
        pending = null;
        return new Intent().putExtra("RESPONSE_CODE", 1);
    }

    /** Pays the started purchase and returns the purchase screen's answer. */
    public Intent completePurchase() throws JSONException, GeneralSecurityException {
        String token = UUID.randomUUID().toString();
        String data = new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", pending[0])
                .put("productId", pending[1])
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", pending[2])
                .put("purchaseToken", token).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(data.getBytes());
        pending = null;
        ownedTokens.add(token);
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }
}
