/*
 * Collects zone, role and device details for a game-zone report and turns them into a signed
 * parameter map. Callers set the fields, then call getParamMaps with the app secret. The map holds
 * thirteen of the fields plus a sign computed from four of them and the secret. Fields outside the
 * map are kept only for their getters.
 */
package com.brisavo.oversea.bean.param;

import com.brisavo.oversea.utils.encrypt.CryptogramUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BindZoneFormBean implements Serializable {

    //用户登录后返回的用户id
    private int userId;
    //游戏从平台获取的appkey
    private String appKey;
    //提交节点，1:进入游戏，2：操作角色，3：选择样色，4：创建角色，5：离开游戏。默认为选择服务器
    private int submitType;
    //游戏内部配置的游戏分区id
    private String gameZoneId;
    //游戏分区名
    private String gameZoneName;
    //游戏角色id
    private String roleId;
    //游戏角色名
    private String roleName;
    //等级
    private String level;
    //Vip等级
    private String vipLevel;
    //1 区服激活
    private int source;
    //是否启动网络，0：WIFI，
    private int network;
    //三方联运渠道Id
    private int channelID;
    //机型 玩家的手机名称
    private String model;
    //操作系统版本
    private String  operatorOs;
    //设备序列号
    private String deviceNo;
    //游戏版本号
    private String version;
    //广告平台对接版本号
    private String sdkVersion;
    //md5(userId+gameZoneId+ source+appKey+appSecret)
    private String sign;

    public String getAppKey() {
        return appKey;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getGameZoneId() {
        return gameZoneId;
    }

    public String getGameZoneName() {
        return gameZoneName;
    }

    public String getLevel() {
        return level;
    }

    public String getModel() {
        return model;
    }

    public int getNetwork() {
        return network;
    }

    public String getOperatorOs() {
        return operatorOs;
    }

    /**
     * Returns a new HashMap on each call, so key order is not fixed and null String fields are
     * stored as null values. submitType, gameZoneName, roleName, vipLevel and the stored sign are
     * left out.
     */
    public Map<String,Object> getParamMaps(String secretKey){
        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("appKey",appKey);
        params.put("gameZoneId",gameZoneId);
        params.put("source",source);
        params.put("network",network);
        params.put("model",model);
        params.put("operatorOs",operatorOs);
        params.put("deviceNo",deviceNo);
        params.put("roleId",roleId);
        params.put("level",level);
        params.put("version",version);
        params.put("sdkVersion",sdkVersion);
        // channelID is sent under the key advChannel, so the receiving side sees that name rather
        // than channelID.
        params.put("advChannel",channelID);
        // 签名
        String signStr = new StringBuffer().append(params.get("userId"))
                .append(params.get("gameZoneId")).append(params.get("source"))
                .append(params.get("appKey")).append(secretKey).toString();
        // The sign reads userId, gameZoneId, source and appKey back from the map, so it covers
        // exactly what is sent, and the secret goes last with no separators. E.g. userId 7,
        // gameZoneId "z1", source 1, appKey "k", secret "s" gives "7z11ks". Other entries such as
        // roleId or level can change without changing the sign, and a null gameZoneId appends as
        // "null".
        params.put("sign",CryptogramUtil.encryptMD5(signStr));
        return params;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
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

    public int getSubmitType() {
        return submitType;
    }

    public int getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setGameZoneId(String gameZoneId) {
        this.gameZoneId = gameZoneId;
    }

    public void setGameZoneName(String gameZoneName) {
        this.gameZoneName = gameZoneName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The field comment gives 0 for WIFI; no value is checked or mapped here.
     */
    public void setNetwork(int network) {
        this.network = network;
    }

    public void setOperatorOs(String operatorOs) {
        this.operatorOs = operatorOs;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * This value is only read back through getSign; getParamMaps ignores it and puts its own sign
     * in the map.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * submitType is stored for the getter only and never reaches the parameter map.
     */
    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
