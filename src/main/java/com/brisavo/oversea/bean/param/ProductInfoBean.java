/*
 * Describes one purchasable product with its ids, currencies, prices and audit marker. The values
 * are stored and returned unchanged through setters and getters, with no validation.
 */
package com.brisavo.oversea.bean.param;

public class ProductInfoBean {

    private int appDetailId;
    private int appId;
    private String currency;
    /**
     * gameCoin is kept as a String while money is numeric, so no arithmetic links the two here.
     */
    private String gameCoin;
    private String gameCoinCurrency;
    /**
     * isAudit is a String, not a boolean, so callers compare its text themselves.
     */
    private String isAudit;
    /**
     * money and platformCoin are float, so decimal prices are approximated: 0.1f is stored as
     * about 0.100000001, and sums of such values can drift.
     */
    private float money;
    private float platformCoin;
    /**
     * productId is a String here, as in PayParamBean and CardChargeByWebFormBean, so it can be
     * passed to them without conversion.
     */
    private String productId;
    private String productName;

    public int getAppDetailId() {
        return appDetailId;
    }

    public int getAppId() {
        return appId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGameCoin() {
        return gameCoin;
    }

    public String getGameCoinCurrency() {
        return gameCoinCurrency;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public float getMoney() {
        return money;
    }

    public float getPlatformCoin() {
        return platformCoin;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setAppDetailId(int appDetailId) {
        this.appDetailId = appDetailId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGameCoin(String gameCoin) {
        this.gameCoin = gameCoin;
    }

    public void setGameCoinCurrency(String gameCoinCurrency) {
        this.gameCoinCurrency = gameCoinCurrency;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setPlatformCoin(float platformCoin) {
        this.platformCoin = platformCoin;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
