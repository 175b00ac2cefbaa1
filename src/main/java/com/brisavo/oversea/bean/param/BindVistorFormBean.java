/*
 * Collects a visitor-binding form and turns it into request parameters with a sign field: the
 * setters fill the fields, and getParamMaps is called with the secret key to build the map.
 */
package com.brisavo.oversea.bean.param;

import com.brisavo.oversea.utils.encrypt.CryptogramUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BindVistorFormBean implements Serializable {
    /** 游戏从平台获取的appKey */
    private String appKey;
    // 游客的用户Id
    private int userId;
    // 绑定的用户名
    private String userName;
    // 密码（MD5）
    private String password;
    // 邮箱
    private String email;

    public Map<String, Object> getParamMaps(String secretKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("password", password);
        params.put("email", email);
        // The sign is the MD5 of userId, userName, password, email, appKey and secretKey joined in
        // that order with no separators, and a null field appends the text null; e.g. userId 7,
        // userName bob, password p, email null, appKey k and secret s sign "7bobpnullks".
        String signStr = new StringBuffer().append(userId).append(userName)
                .append(password).append(email).append(appKey).append(secretKey).toString();
        params.put("sign", CryptogramUtil.encryptMD5(signStr));
        return params;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
