/*
 * Carries the string fields of one payment, from product and order identifiers through purchase
 * token data to role, money and callback details. It only stores values through setters and
 * returns them through getters. Unlike the form beans it builds no map and computes no signature,
 * so signature holds whatever the caller set. It is Serializable and has only String fields, so an
 * instance can be passed whole through Java serialization.
 */
package com.brisavo.oversea.bean.param;

import java.io.Serializable;

/**
 * No field is checked or defaulted, so each getter returns null until its setter has run.
 */
public class PayParamBean implements Serializable {
    /**
     * appId and appKey are separate fields; nothing here links them or derives one from the other.
     */
    private String appId;
    private String  productId;
    private String gameOrderId;
    private String transactionId;
    private String channelProduct;
    /**
     * The signature is stored as given and is never compared or recomputed in this class.
     */
    private String signature;
    private String googleOrderId;
    /**
     * googleOrderId and googlePurchaseToken are plain strings set by the caller; they are not
     * parsed or validated here.
     */
    private String googlePurchaseToken;
    private String gameZoneId;
    private String roleId;
    private String level;
    /**
     * money is a String, so its text is kept as given, with no rounding or currency handling.
     */
    private String money;
    private String language;
    private String exInfo;
    /**
     * cpPrivateInfo and exInfo are both free-form strings, and this class gives neither one a
     * format.
     */
    private String cpPrivateInfo;
    private String productName;
    private String appKey;
    /**
     * notifyUrl is stored as text, and no URL parsing happens here.
     */
    private String notifyUrl;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelProduct() {
        return channelProduct;
    }

    public String getCpPrivateInfo() {
        return cpPrivateInfo;
    }

    public String getExInfo() {
        return exInfo;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getGameZoneId() {
        return gameZoneId;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public String getGooglePurchaseToken() {
        return googlePurchaseToken;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevel() {
        return level;
    }

    public String getMoney() {
        return money;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSignature() {
        return signature;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelProduct(String channelProduct) {
        this.channelProduct = channelProduct;
    }

    public void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGameZoneId(String gameZoneId) {
        this.gameZoneId = gameZoneId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public void setGooglePurchaseToken(String googlePurchaseToken) {
        this.googlePurchaseToken = googlePurchaseToken;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
