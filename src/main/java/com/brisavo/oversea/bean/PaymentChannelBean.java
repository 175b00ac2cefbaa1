/*
 * Display entry for one payment option: a name plus two image references, one local and one over
 * HTTP. All three are set by the constructor and only read afterwards, since the class has no
 * setters.
 */
package com.brisavo.oversea.bean;

public class PaymentChannelBean {

    private String imageUrl;
    private String httpImageUrl;
    private String name;

    public PaymentChannelBean(String imageUrl, String httpImageUrl, String name) {
        this.imageUrl = imageUrl;
        this.httpImageUrl = httpImageUrl;
        this.name = name;
    }

    public String getHttpImageUrl() {
        return httpImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

}
