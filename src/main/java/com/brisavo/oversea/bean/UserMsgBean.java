/*
 * Login-style response that extends MsgBean's code and msg with a User payload, a first-login flag
 * and a token. The nested static User holds account fields: id, name, email and its validity flag,
 * user type, account type, client date and phone number. Both classes are fully mutable through
 * setters. data can be null if the constructor is given null.
 */
package com.brisavo.oversea.bean;

public class UserMsgBean extends MsgBean{

    private User data;
    private boolean firstLogin;
    private String token;

    /**
     * Java requires super(code, msg) first. The parameter order puts token before data, unlike the
     * field order, so callers must follow the signature rather than the fields.
     */
    public UserMsgBean(int code, String msg, String token, User data, boolean firstLogin) {
        super(code, msg);
        this.token = token;
        this.data = data;
        this.firstLogin = firstLogin;
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Nested User is separate from com.brisavo.oversea.bean.User, which the API facade returns;
     * code that uses both must qualify the names.
     */
    public static class User {

        private int userId;
        private String userName;
        private String email;
        /**
         * Stored as an int rather than a boolean, so its meaning depends on the values the caller
         * uses.
         */
        private int emailValid;
        private int userType;
        private int accountType;
        private String clientDate;
        private String phoneNumber;

        /**
         * Leaves every int at 0 and every string null, so a User built this way reports userId 0
         * until setUserId is called.
         */
        public User() {
        }

        /**
         * phoneNumber is the fourth parameter but is stored last, through its setter. emailValid,
         * userType and accountType are adjacent ints, so (…, "p", 1, 2, 3, d) sets emailValid 1,
         * userType 2 and accountType 3, and swapping them still compiles.
         */
        public User(int userId, String userName, String email, String phoneNumber, int emailValid, int userType, int accountType, String clientDate) {
            this.userId = userId;
            this.userName = userName;
            this.email = email;
            this.emailValid = emailValid;
            this.userType = userType;
            this.accountType = accountType;
            this.clientDate = clientDate;
            // The setter only assigns, so this matches a direct field assignment.
            this.setPhoneNumber(phoneNumber);
        }

        public int getAccountType() {
            return accountType;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public String getClientDate() {
            return clientDate;
        }

        public void setClientDate(String clientDate) {
            this.clientDate = clientDate;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getEmailValid() {
            return emailValid;
        }

        public void setEmailValid(int emailValid) {
            this.emailValid = emailValid;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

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

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
