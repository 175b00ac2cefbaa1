/*
 * Builds the signed request parameters for binding or unbinding an email: callers fill the bean
 * through setters, then getParamMaps(secretKey) copies four fields into a new map and adds a sign
 * made with CryptogramUtil.encryptMD5 over those fields plus the secret.
 */
package com.brisavo.oversea.bean.param;

import com.brisavo.oversea.utils.encrypt.CryptogramUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BindEmailFormBean implements Serializable{
    /** 游戏从平台获取的appId */
    private String appKey;
    // 用户登录后返回的用户Id
    private int userId;
    // 绑定类型，0：绑定，1解绑
    private  int operatorType;
    // 用户邮箱
    private String email;
    // sign 校验
    private String sign;

    public String getAppKey() {
        return appKey;
    }

    public String getEmail() {
        return email;
    }

    public int getOperatorType() {
        return operatorType;
    }



    public Map<String,Object> getParamMaps(String secretKey){
        Map<String, Object> params = new HashMap<>();
        params.put("appKey",appKey);
        params.put("userId",userId);
        params.put("operatorType",operatorType);
        params.put("email",email);
        String signStr = new StringBuffer().append(userId)
                .append(email).append(operatorType).append(appKey).append(secretKey).toString();
        params.put("sign",CryptogramUtil.encryptMD5(signStr));
        return params;
    }


    public String getSign() {
        return sign;
    }

    public int getUserId() {
        return userId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    /**
     * getParamMaps never reads the stored sign; it computes a fresh one on each call.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
