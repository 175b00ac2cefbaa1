package com.brisavo.oversea.googlepay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 */
public class Inventory {
	//商品详情
	Map<String, ProductDetails> skuDetailsMap = new HashMap<String, ProductDetails>();
	//订单数据
	Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

	Inventory() {}

	/** Returns the tokens of the purchases of a given product SKU.
	 * 返回指定商品的订单Token列表。
	 * */
	List<String> getTokensBySku(String sku) {
		// Scans every purchase, so several purchases of one SKU give several tokens; no match
		// gives an empty list.
		List<String> tokens = new ArrayList<String>();
		for (Purchase p : purchaseMap.values()) {
			if (p.getSku().equals(sku)) {
				tokens.add(p.getToken());
			}
		}
		return tokens;
	}

	//获取指定订单
	public Purchase getPurchase(String sku) {
		return purchaseMap.get(sku);
	}

	//是否包含订单
	public boolean containsPurchase(String sku) {
		return purchaseMap.containsKey(sku);
	}

	//添加商品详情
	void addSkuDetails(ProductDetails d) {
		// A second details object with the same product ID replaces the first.
		skuDetailsMap.put(d.getProductId(), d);
	}

	//添加订单
	void addPurchase(Purchase p) {
		// Keyed by purchase token, so purchases with the same token overwrite each other.
		purchaseMap.put(p.getToken(), p);
	}
}
