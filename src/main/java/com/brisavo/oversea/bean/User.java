/*
 * Holds the user id, third-party id and token handed to the game; the fields stay 0 and null until
 * the setters fill them.
 */
package com.brisavo.oversea.bean;

/**
 * 提供给游戏的用户信息
 */
public class User {

    private int userId;
    private String thirdPartyId;
    private String token;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
