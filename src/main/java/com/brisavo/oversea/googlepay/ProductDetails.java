/*
 * Wraps one product's raw detail JSON, parsing it once at construction to extract the product ID
 * that serves as its key, and keeps the original text for toString.
 */
package com.brisavo.oversea.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProductDetails：商品详情
 */
public class ProductDetails {
	//商品ID
	private final String productId;
	//详情
	private final String json;

	public ProductDetails(String itemType, String jsonSkuDetails) throws JSONException {
		json = jsonSkuDetails;
		JSONObject o = new JSONObject(json);
		// optString does not throw on an absent key, so only malformed JSON makes this constructor
		// raise JSONException.
		productId = o.optString("productId");
		String type = o.optString("type");
		String price = o.optString("price");
		long price_amount_micros = o.optLong("price_amount_micros");
		String price_currency_code = o.optString("price_currency_code");
		String title = o.optString("title");
		String description = o.optString("description");
	}

	//获取商品ID
	public String getProductId() {
		return productId;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
