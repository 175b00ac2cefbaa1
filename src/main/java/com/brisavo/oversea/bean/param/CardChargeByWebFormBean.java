/*
 * Assembles the parameter map for a web card-charge order. Callers set order, user, device and
 * package fields, then getParamMaps(secretKey) copies them into a fresh map, replaces several with
 * fixed values or values read on the device, and signs nine values plus the secret with
 * CryptogramUtil.encryptMD5. The map is rebuilt on every call, so two calls can differ in
 * clientDate. Getters return the stored fields, and for source, chargingType, model, operatorOs
 * and clientDate these need not match what was sent.
 */
package com.brisavo.oversea.bean.param;

import android.os.Build;

import com.brisavo.oversea.utils.DateUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 内部支付请求包
 */
public class CardChargeByWebFormBean implements Serializable{
    /**
     * appKey is both a map entry and the last field value in the signature string, placed just
     * before the secret.
     */
    private String appKey;
    //此笔充值是属于游戏哪个产品的产品ID
    private String productId;
    //部门内部的父渠道(例如推广的六大部门)
    private int channel;
    //广告渠道
    private int advChannel;
    //子渠道号
    private int advSubChannel;
    //用户id
    private int userId;
    // 真实金额(人民币c产品为RMB,java产品为泰币
    private String money;
    // 渠道ID(googleplay填1，itemulate填2谷歌汇率2，itool充值卡填3)
    private int source;
    //谷歌交易id
    private String gameOrderId;
    //游戏分区ID
    private String gameZoneId;
    // 充值类型10支付宝，11壹钱包，12Alipay公司账户支付宝支付，13CMPC壹钱包一点充值，14国付宝，32ParadisePay，
    // 33APPLE，35BOV，36网银支付，47OwlPay，50feePay,
    // 60幻多，61GAMEASIA，67威富通支付90美微卡支付的渠道
    private int chargingType;
    // 充值卡号，充值卡有值
    private String device;
    // 充值卡密码，充值卡有值
    private String exInfo;
    // 客户端下单包,没有
    private String clientDate;
    // 客服端ip地址
    private String ipAddress;
    // 异步回调地址
    private String notifyUrl;
    //泰语（th）
    private String language;
    // 设备标识
    private String deviceNo;
    // 游戏角色id
    private String roleId;
    // 游戏等级
    private String level;
    // 客户端版本
    private String version;
    //分包名
    private String appName;
    //包名
    private String  packageName;
    //sdk版本  比如15到16
    private String sdkVersion;
    //手机型号
    private String model;
    //网络环境 0为wifi  1为数据网络
    private int network;

    /**
     * sign验证，md5(userId+productId+gameZoneId+roleId
     * +source+chargingType+gameOrderId+money+appKey+appSecret)
     */
    private String sign;

    public int getAdvChannel() {
        return advChannel;
    }

    public int getAdvSubChannel() {
        return advSubChannel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public int getChannel() {
        return channel;
    }

    public int getChargingType() {
        return chargingType;
    }

    /**
     * Returns the stored value, not the timestamp that getParamMaps last sent.
     */
    public String getClientDate() {
        return clientDate;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceNo() {
        return deviceNo;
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

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevel() {
        return level;
    }

    public String getModel() {
        return model;
    }

    /**
     * money is a String passed through unchanged; its exact text enters both the map and the
     * signature, so "9.99" and "9.990" sign differently.
     */
    public String getMoney() {
        return money;
    }

    public int getNetwork() {
        return network;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOperatorOs() {
        return operatorOs;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Puts 28 entries, including sign, into the map. Values come from the fields except where
     * noted below, and null String fields stay as null values in the HashMap.
     */
    public Map<String,Object> getParamMaps(String secretKey){
        Map<String, Object> params = new HashMap<>();
        params.put("appKey",appKey);
        params.put("money",money);
        params.put("userId",userId);
        params.put("gameOrderId",gameOrderId);
        params.put("gameZoneId",gameZoneId);
        params.put("productId",productId);
        // source is sent as the literal 1, not the source field. That same 1 enters the signature,
        // so setSource has no effect on the request.
        params.put("source",1);
        params.put("channel",channel);
        // chargingType is also sent as the literal 1; a value set through setChargingType stays
        // only in the field.
        params.put("chargingType",1);
        params.put("advChannel",advChannel);
        params.put("advSubChannel",advSubChannel);
        params.put("deviceNo",deviceNo);
        params.put("device",device);
        params.put("network",network);
        // model comes from the running device's Build.MODEL, so setModel is not reflected here.
        params.put("model", Build.MODEL);
        // operatorOs is "android" joined to Build.VERSION.RELEASE, e.g. a release of "13" gives
        // "android13"; the operatorOs field is not used.
        params.put("operatorOs","android"+Build.VERSION.RELEASE);
        params.put("roleId",roleId);
        params.put("level",level);
        params.put("version",version);
        params.put("sdkVersion",sdkVersion);
        // clientDate is stamped with the current time when the method runs, replacing whatever
        // setClientDate stored.
        params.put("clientDate", DateUtil.getTimeStringFormat(new Date(),"yyyy-MM-dd HH:mm:ss"));
        params.put("exInfo",exInfo);
        params.put("ipAddress",ipAddress);
        params.put("appName",appName);
        params.put("packageName",packageName);
        params.put("notifyUrl",notifyUrl);
        params.put("language",language);
        // 签名
        String signStr = new StringBuffer().append(params.get("userId"))
                .append(params.get("productId")).append(params.get("gameZoneId"))
                .append(params.get("roleId")).append(params.get("source"))
                .append(params.get("chargingType")).append(params.get("gameOrderId"))
                .append(params.get("money")).append(params.get("appKey"))
                .append(secretKey).toString();
        // The signature string is userId, productId, gameZoneId, roleId, source, chargingType,
        // gameOrderId, money, appKey and the secret, read back from the map and joined without
        // separators. E.g. 7, "p1", "z2", "r3", 1, 1, "g4", "9.99", "k", "s" gives
        // "7p1z2r311g49.99ks". A null value appends as "null", and entries such as network or
        // notifyUrl are not covered.
        params.put("sign",CryptogramUtil.encryptMD5(signStr));
        return params;
    }

    public String getProductId() {
        return productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSign() {
        return sign;
    }

    public int getSource() {
        return source;
    }

    public int getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setAdvChannel(int advChannel) {
        this.advChannel = advChannel;
    }

    public void setAdvSubChannel(int advSubChannel) {
        this.advSubChannel = advSubChannel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChargingType(int chargingType) {
        this.chargingType = chargingType;
    }

    public void setClientDate(String clientDate) {
        this.clientDate = clientDate;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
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

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOperatorOs(String operatorOs) {
        this.operatorOs = operatorOs;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * The stored sign is only returned by getSign; getParamMaps computes its own.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * This field is declared after the accessors but is used by getOperatorOs and setOperatorOs;
     * getParamMaps builds its own operatorOs value instead.
     */
    private String operatorOs;

}
