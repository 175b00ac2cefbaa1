/*
 * Holds the fields of a user account request, filled through setters, and turns them into a signed
 * parameter map. getParamMaps copies most fields into the map as they are. It fixes source to 1
 * and takes model and operatorOs from android.os.Build instead of the stored fields. It then adds
 * an MD5 "sign" computed over a fixed subset of the values plus the caller's app secret.
 */
package com.brisavo.oversea.bean.param;

import com.brisavo.oversea.utils.encrypt.CryptogramUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户管理接口集合类，实体类
 * 
 */
public class UserFormBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int operator;// 客户端的版本号
    private String appKey;// 产品ID
    private String userName;// 注册的用戶名
    private String password;// 注册的密碼
    /**
     * Defaults to 0, but getParamMaps always sends 1 under "source", whatever this holds.
     */
    private int source = 0;// 渠道ID
    private String thirdPartyId;// 第三方平台ID，微信的話就保存微信给给userId
    private String email;// 电子邮箱
    private int userType; // 0匿名，1永久，2临时，3微信，4QQ，5facebook，6其他第三方，7手机号，8邮件
    private int accountType;
    private int userChannel;// 注册来源渠道号：ios 48，android 49
    private int advChannel;
    private int advSubChannel;
    private int network;// 网络方式
    private String model;// 机型号
    private String operatorOs;
    private String deviceNo;// 机器码
    private String device;// 传递IDFA
    private String exInfo;// 配置表版本号
    private String version;// APP版本号
    /**
     * Kept only through the getter and setter; getParamMaps writes its own freshly computed digest
     * under "sign".
     */
    private String sign;
    private String sdkVersion;//sdk版本号

    public int getAccountType() {
        return accountType;
    }

    public int getAdvChannel() {
        return advChannel;
    }

    public int getAdvSubChannel() {
        return advSubChannel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getEmail() {
        return email;
    }

    public String getExInfo() {
        return exInfo;
    }

    public String getModel() {
        return model;
    }

    public int getNetwork() {
        return network;
    }

    public int getOperator() {
        return operator;
    }

    public String getOperatorOs() {
        return operatorOs;
    }

    /**
     * Needs an Android runtime because of the android.os.Build reads. Each call builds a new
     * HashMap, so later setter changes do not affect maps already returned. A null appSecret is
     * appended as the text "null" rather than failing.
     */
    public Map<String, Object> getParamMaps(String appSecret) {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("operator", operator);
        maps.put("appKey", appKey);
        maps.put("userName", userName);
        maps.put("password", password);
        // The sign below reads this map value, so the digest always includes "1" at this position.
        maps.put("source", 1);
        maps.put("thirdPartyId", thirdPartyId);
        maps.put("email", email);// 电子邮箱
        maps.put("userType", userType);
        maps.put("accountType", accountType);
        maps.put("userChannel", userChannel);
        maps.put("advChannel", advChannel);
        maps.put("advSubChannel", advSubChannel);
        maps.put("network", network);
        // The value comes from the device, not from the model field, which getParamMaps does not
        // read.
        maps.put("model", android.os.Build.MODEL);
        // There is no separator, so a release of "11" gives "android11".
        maps.put("operatorOs", "android" + android.os.Build.VERSION.RELEASE);// 手机操作系统版本
        maps.put("deviceNo", deviceNo);
        maps.put("device", device); 
        maps.put("exInfo", exInfo);
        maps.put("version", version);// APP版本号
        maps.put("sdkVersion", sdkVersion);//sdk版本号
        StringBuffer sb = new StringBuffer();
        
        // The values are read back from the map, joined in this exact order with no separators,
        // and followed by appSecret. Ints become decimal text and nulls become "null". For
        // example, userName "a", password "b", email null, userType 1, accountType 0, userChannel
        // 49, appKey "k" and secret "s" give "ab1null1049ks". Reordering or adding members changes
        // the digest. Because there are no separators, userName "ab" with password "c" gives the
        // same text as "a" with "bc".
        sb.append(maps.get("userName")).append(
                maps.get("password")).append(maps.get("source")).append(
                maps.get("email")).append(maps.get("userType")).append(
                maps.get("accountType"))
                .append(maps.get("userChannel")).append(maps.get("appKey")).append(appSecret);
        // The digest string from CryptogramUtil.encryptMD5 becomes the map's "sign" entry, so it
        // is the last key added.
        maps.put("sign", CryptogramUtil.encryptMD5(sb.toString()));
        return maps;
    }

    public String getPassword() {
        return password;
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

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public int getUserChannel() {
        return userChannel;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public String getVersion() {
        return version;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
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

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setOperatorOs(String operatorOs) {
        this.operatorOs = operatorOs;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setUserChannel(int userChannel) {
        this.userChannel = userChannel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
