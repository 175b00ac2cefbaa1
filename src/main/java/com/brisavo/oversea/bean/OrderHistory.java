/*
 * Mutable record of one payment order: user, app key, transaction id, amount, currency, channel,
 * status, charging type and a client-side date. It is filled either by the no-arg constructor plus
 * setters or by the nine-argument constructor. Amount and clientDate are strings, so nothing here
 * parses or checks them as numbers or dates.
 */
package com.brisavo.oversea.bean;

public class OrderHistory{

    private int userId;
    private String appKey;
    private String transactionId;
    private String amount;
    private String currency;
    private int channel;
    private int status;
    /**
     * The full constructor does not set channelName, so it stays null until setChannelName is
     * called.
     */
    private String channelName;
    private int chargingType;
    private String clientDate;

    /**
     * Leaves every int field at 0 and every string at null until the setters run.
     */
    public OrderHistory() {
        super();
    }

    public String getAmount() {
        return amount;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getChannel() {
        return channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChargingType() {
        return chargingType;
    }

    public String getClientDate() {
        return clientDate;
    }

    public String getCurrency() {
        return currency;
    }

    public int getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChargingType(int chargingType) {
        this.chargingType = chargingType;
    }

    public void setClientDate(String clientDate) {
        this.clientDate = clientDate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * channel, status and chargingType are adjacent ints, so swapping them compiles without error.
     * For example, new OrderHistory(7, key, "t1", "0.99", "USD", 2, 1, 3, d) sets channel 2,
     * status 1 and chargingType 3.
     */
    public OrderHistory(int userId, String appKey, String transactionId, String amount, String currency, int channel, int status, int chargingType, String clientDate) {
        this.userId = userId;
        // appKey goes through its setter while the other fields are assigned directly. The setter
        // only assigns, so the result is the same.
        this.setAppKey(appKey);
        this.transactionId = transactionId;
        this.amount = amount;
        this.currency = currency;
        this.channel = channel;
        this.status = status;
        this.chargingType = chargingType;
        this.clientDate = clientDate;
    }
}
