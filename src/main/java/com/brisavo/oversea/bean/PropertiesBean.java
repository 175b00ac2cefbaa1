/*
 * Mutable holder for SDK settings: app id and key, server url, SDK version, orientation, channel
 * labels, and two flags for debug mode and floating-toolbar display. Every field is filled through
 * a setter with no checks. Strings default to null and both booleans to false.
 */
package com.brisavo.oversea.bean;

public class PropertiesBean {

    private String appId;
    private String appKey;
    /**
     * The field is named isDebug, but its accessors are isDebug() and setDebug(). Under the
     * JavaBeans naming convention the property is therefore "debug", and isFloatShow likewise maps
     * to "floatShow".
     */
    private boolean isDebug;
    private String url;
    private String sdkVersion;
    private String orientation;
    /**
     * A String rather than a boolean, so callers compare text. Its getter is getIsOfficial, not
     * isOfficial.
     */
    private String isOfficial;
    private String advChannel;
    private String subChannel;
    private boolean isFloatShow;

    public String getAdvChannel() {
        return advChannel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isFloatShow() {
        return isFloatShow;
    }

    public void setAdvChannel(String advChannel) {
        this.advChannel = advChannel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setFloatShow(boolean floatShow) {
        isFloatShow = floatShow;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
