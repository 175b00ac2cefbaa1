/*
 * Parses the store's purchase JSON into an unchangeable holder of order id, product id and
 * purchase token, and keeps the signature passed in beside it unchanged.
 */
package com.brisavo.oversea.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase.
 * 订单：商店返回的购买数据及其签名
 */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String token;
    private final String signature;

    /**
     * Malformed JSON throws JSONException from the JSONObject constructor, while a missing key
     * only gives an empty string from optString, so the three parsed getters never return null.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }
}
