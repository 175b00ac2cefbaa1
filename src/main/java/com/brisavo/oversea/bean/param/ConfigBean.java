/*
 * Holds pay configuration: a pay flag, an image URL and two lists of payment and product entries.
 * Both lists are typed List<Object>, so nothing here ties their elements to PaymentBean or
 * ProductInfoBean, and readers get plain Objects to convert themselves.
 */
package com.brisavo.oversea.bean.param;

import java.util.List;

public class ConfigBean {
    private int payFlag;
    private String payImageUrl;
    private List<Object> payments;
    private List<Object> productInfos;

    public int getPayFlag() {
        return payFlag;
    }

    public String getPayImageUrl() {
        return payImageUrl;
    }

    public List<Object> getPayments() {
        return payments;
    }

    public List<Object> getProductInfos() {
        return productInfos;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public void setPayImageUrl(String payImageUrl) {
        this.payImageUrl = payImageUrl;
    }

    public void setPayments(List<Object> payments) {
        this.payments = payments;
    }

    public void setProductInfos(List<Object> productInfos) {
        this.productInfos = productInfos;
    }
}
