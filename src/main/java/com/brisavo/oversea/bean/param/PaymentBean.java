/*
 * Plain holder for one payment option, with an int channel plus pay-way and title strings, filled
 * and read only through setters and getters.
 */
package com.brisavo.oversea.bean.param;

public class PaymentBean{
    private int channel;
    private String payWay;
    private String title;

    public int getChannel() {
        return channel;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
