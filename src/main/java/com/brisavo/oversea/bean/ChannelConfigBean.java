/*
 * Holds per-app reporting configuration: a numeric app id, one nested Channel of third-party
 * identifiers, and a list of product strings. Access is through plain getters and setters with no
 * validation. Object fields stay null and appId stays 0 until they are set.
 */
package com.brisavo.oversea.bean;

import java.util.List;

/**
 * 用于数据统计的Facebook ，AdWords 等上报的基本信息
 */

public class ChannelConfigBean {

    /**
     * An int, so an unset config reads as 0 rather than null.
     */
    private int appId;
    /**
     * Null until setChannel is called. Callers must check for null before reading any Channel
     * field.
     */
    private Channel channel;
    /**
     * getProduct returns the stored list itself, not a copy, so changes a caller makes to that
     * list also change this bean.
     */
    private List<String> product;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public List<String> getProduct() {
        return product;
    }

    public void setProduct(List<String> product) {
        this.product = product;
    }

    /**
     * Static nested class, so it can be created without an outer ChannelConfigBean. Its seven
     * string fields are separate service identifiers, and each can be null independently.
     */
    public static class Channel {

        private String facebook;
        private String eway;
        private String talkingdata;
        private String appsFlyer;
        private String charboostAppId;
        private String charboostAppSignature;
        private String mobvistaSDKAppId;

        public String getFacebook() {
            return facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public String getEway() {
            return eway;
        }

        public void setEway(String eway) {
            this.eway = eway;
        }

        public String getTalkingdata() {
            return talkingdata;
        }

        public void setTalkingdata(String talkingdata) {
            this.talkingdata = talkingdata;
        }

        public String getAppsFlyer() {
            return appsFlyer;
        }

        public void setAppsFlyer(String appsFlyer) {
            this.appsFlyer = appsFlyer;
        }

        public String getCharboostAppId() {
            return charboostAppId;
        }

        public void setCharboostAppId(String charboostAppId) {
            this.charboostAppId = charboostAppId;
        }

        public String getCharboostAppSignature() {
            return charboostAppSignature;
        }

        public void setCharboostAppSignature(String charboostAppSignature) {
            this.charboostAppSignature = charboostAppSignature;
        }

        public String getMobvistaSDKAppId() {
            return mobvistaSDKAppId;
        }

        public void setMobvistaSDKAppId(String mobvistaSDKAppId) {
            this.mobvistaSDKAppId = mobvistaSDKAppId;
        }
    }
}
