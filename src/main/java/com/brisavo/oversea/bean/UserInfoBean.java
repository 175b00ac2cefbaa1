/*
 * Mutable holder for one account's details, with a getter and setter per field and no checks or
 * logic of its own.
 */
package com.brisavo.oversea.bean;

/**
 * 登录账号信息（userPassword 为 RSAUtils 加密后的密码）
 */
public class UserInfoBean {

    /**
     * Int fields start at 0 and String fields at null until a setter is called.
     */
    private int userId;
    private String userName;
    /**
     * Holds whatever string the caller sets; the class itself encrypts nothing.
     */
    private String userPassword;
    private int accountType;
    private int userType;
    private String thirdPartyId;
    private String email;
    private String nickName;
    /**
     * clientDate is a String, so it keeps whatever format the caller stores.
     */
    private String clientDate;
    private String appKey;
    /**
     * phoneNumber is kept as a String, so leading zeros and a plus sign are preserved.
     */
    private String phoneNumber;
    private String token;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getClientDate() {
        return clientDate;
    }

    public void setClientDate(String clientDate) {
        this.clientDate = clientDate;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
