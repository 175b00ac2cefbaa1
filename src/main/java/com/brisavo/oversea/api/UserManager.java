/*
 * Sends the SDK's account requests (login, registration, password changes, email and phone checks,
 * account binding, logout, zone and role reports) to the base URL of the PropertiesBean read at
 * construction, always asynchronously through HttpConnectionUtil. Each request method first stores
 * a request code in the shared operator field, then fills a parameter map or form bean, usually
 * with an MD5 sign of chosen fields followed by appKey and appId, and posts it with a callback
 * from replyTo. That callback writes the request's own code back into operator and then calls
 * onComplete or onFault. Those two methods route by that code: bind-zone replies go to the
 * bind-zone callback, logout replies either switch accounts or close the game and destroy the SDK,
 * and all others go to SDKGamesManager.sdkCallbacks with the code. setUserBean must be called
 * before bindZone or submitGameUserInfo, which read the user id from it without a null check.
 */
package com.brisavo.oversea.api;

import android.app.Activity;
import android.net.Uri;

import com.brisavo.oversea.bean.PropertiesBean;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.bean.param.BindVistorFormBean;
import com.brisavo.oversea.bean.param.BindZoneFormBean;
import com.brisavo.oversea.bean.param.UserFormBean;
import com.brisavo.oversea.manager.FacebookManager;
import com.brisavo.oversea.manager.GoogleManager;
import com.brisavo.oversea.manager.SDKGamesManager;
import com.brisavo.oversea.utils.ChannelUtil;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.DeviceUtil;
import com.brisavo.oversea.utils.encrypt.CryptogramUtil;
import com.brisavo.oversea.utils.http.HttpConnectionUtil;
import com.brisavo.oversea.utils.http.NetWorkUtils;
import com.brisavo.oversea.utils.string.LogUtil;
import com.brisavo.oversea.utils.string.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 账户相关交互类  登陆注册等
 * <p>
 */
public class UserManager implements HttpConnectionUtil.HttpConnectionCallback {
    /**
     * Game configuration, read once in the constructor. It supplies the base URL, appKey, appId,
     * channel values and SDK version for every request, so it must be non-null by then.
     */
    private PropertiesBean mGameBean;
    /**
     * Activity used for device, network, channel and resource lookups when parameters are built
     * and when fault messages are resolved.
     */
    private Activity context;
    public static final String TAG = UserManager.class.getName();
    /**
     * Request code that onComplete and onFault use for routing. It is -1 until the first request;
     * each request method overwrites it, and replyTo writes the matching code back just before a
     * reply is handled.
     */
    private int operator = -1;

    /**
     * Current user, set from outside through setUserBean. getVerificationCode(String) falls back
     * to user id 0 when it is null, but bindZone and submitGameUserInfo dereference it directly.
     */
    private UserInfoBean userBean;

    public UserManager(Activity context) {
        // The activity is kept for later calls and is not used during construction.
        this.context = context;
        // Later requests keep using this bean, and none of them fetch the properties again.
        mGameBean = SDKGamesManager.getInstance().getPropertiesBean();
    }

    /**
     * 用户登录
     *
     * @param userName      用户名
     * @param password      密码
     * @param accountType   账号类型
     */
    public void login(String userName, String password,int accountType) {
        String url;
        // The login code is set before the form is built because buildUserForm copies it into the
        // form's operator field.
        operator = ConstantUtil.FUNC_CODE_LOGIN;
        UserFormBean userFormBean;
        StringBuffer urlBuffer = new StringBuffer(mGameBean.getUrl());
        url = urlBuffer.append("user/login").toString();
        // Login sends empty third-party id and email, userType 1 and no extra info, which
        // buildUserForm turns into "". A non-numeric subChannel makes Integer.parseInt throw
        // NumberFormatException, and then no request is sent.
        userFormBean = buildUserForm(operator,userName,password,"","",1,
                accountType, Integer.parseInt(mGameBean.getSubChannel()), null);
        HttpConnectionUtil.asyncConnect(url,userFormBean.getParamMaps(mGameBean.getAppId()),
                HttpConnectionUtil.HttpMethod.POST,null,replyTo(operator));
    }

    /**
     * 构建登录/注册请求参数
     */
    private UserFormBean buildUserForm(int operator, String username, String password, String thirdId, String email,
                                       int userType, int accountType, int channelId, String exInfo) {
        // Fills one UserFormBean that login and register share; the bean's getParamMaps then turns
        // it into the POST parameters, using appId.
        UserFormBean userFormBean = new UserFormBean();
        userFormBean.setOperator(operator);
        userFormBean.setAppKey(mGameBean.getAppKey());
        userFormBean.setUserName(username);
        userFormBean.setPassword(password);
        // Source is always 1 for requests built here, the same value the hand-built maps in
        // logOut, thirdLogin and other methods send.
        userFormBean.setSource(1);
        userFormBean.setThirdPartyId(thirdId);
        userFormBean.setEmail(email);
        userFormBean.setUserType(userType);
        userFormBean.setAccountType(accountType);
        userFormBean.setUserChannel(channelId);
        // Reads the sub-channel through ChannelUtil, with "900008" as the fallback argument, and
        // parses it as an int; a non-numeric result throws NumberFormatException.
        userFormBean.setAdvSubChannel(Integer.parseInt(ChannelUtil.getChannel(context, "900008")));
        userFormBean.setAdvChannel(Integer.parseInt(mGameBean.getAdvChannel()));
        // Network type is 0 on Wi-Fi and 1 for any other connection, including none; every method
        // that reports network uses this rule.
        userFormBean.setNetwork(NetWorkUtils.isWifiConnect(context) ? 0 : 1);
        userFormBean.setModel(android.os.Build.MODEL);
        userFormBean.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
        userFormBean.setDeviceNo(DeviceUtil.getTerminalId(context));
        userFormBean.setDevice(DeviceUtil.getLocalMacAddress(context));
        // A null exInfo is sent as an empty string, so the parameter is always present.
        userFormBean.setExInfo(exInfo == null ? "" : exInfo);
        userFormBean.setVersion(DeviceUtil.getVersion(context));
        userFormBean.setSdkVersion(mGameBean.getSdkVersion());
        return userFormBean;
    }

    public void setUserBean(UserInfoBean bean){
        this.userBean = bean;
    }
    public UserInfoBean getUserBean(){
        return this.userBean;
    }

    /**
     * 注册账号
     *
     * @param accountType 账号类型
     */
    public void register(int operator,String username, String password, int accountType, String thirdId, String email,String exInfo) {
        // The caller picks the request code, and replies are routed with that code instead of a
        // fixed constant.
        this.operator = operator;
        String url;
        UserFormBean userFormBean;
        StringBuffer urlBuffer = new StringBuffer(mGameBean.getUrl());
        int userType;
        // Code 2 selects the guest user type and every other code selects the normal type. Both
        // branches use the same register path, so only userType and the operator sent in the form
        // differ.
        if(operator == 2){
            urlBuffer.append("user/register");
            userType = ConstantUtil.USER_TYPE_GUEST;
        }else{
            urlBuffer.append("user/register");
            userType = ConstantUtil.USER_TYPE_NORMAL;
        }
        url = urlBuffer.toString();
        // Registration sends an empty third-party id but passes the caller's email and exInfo.
        userFormBean = buildUserForm(operator,username,password,"",email, userType,
                accountType, Integer.parseInt(mGameBean.getSubChannel()),exInfo);
        HttpConnectionUtil.asyncConnect(url,userFormBean.getParamMaps(mGameBean.getAppId()),
                HttpConnectionUtil.HttpMethod.POST,null,replyTo(operator));
    }

    /**
     * 验证密码
     */
    public void verifyPwd(String password, int userId){
        // The sign is MD5 of userId, password, appKey and appId joined with no separators; with
        // userId 42 and password "abc" the hashed text is "42abc" followed by appKey and appId.
        operator = ConstantUtil.FUNC_CODE_VERIFY_PWD;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/verifyPassword");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", mGameBean.getAppKey());
        map.put("userId", userId);
        map.put("password", password);
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(userId)
                .append(password)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId())
                .toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    public void getUserInfo(int userId){
        // The sign covers only userId, appKey and appId, so the same user always gets the same
        // sign for this request.
        operator = ConstantUtil.FUNC_CODE_GET_USERINFO;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/getUserInfo");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", mGameBean.getAppKey());
        map.put("userId", userId);
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(userId)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId()).toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 修改密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    public void modifyPwd(String oldPwd, String newPwd, int userId) {
        // deviceNo and advChannel are sent but are not part of the sign, which joins userId, old
        // password, new password, appKey and appId in that order.
        operator = ConstantUtil.FUNC_CODE_CHANGE_PWD;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/changePwd");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", mGameBean.getAppKey());
        map.put("userId", userId);
        map.put("password", oldPwd);
        map.put("newPassword", newPwd);
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        map.put("advChannel", mGameBean.getAdvChannel());
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(userId)
                .append(oldPwd)
                .append(newPwd)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId())
                .toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 邮件绑定
     *
     * @param userid  用户id
     * @param email 邮箱地址
     */
    public void bindEmail(int userid, String email) {
        // operatorType is sent as 0, and the sign joins userid, email, appKey and appId; deviceNo
        // and advChannel are left out of it.
        operator = ConstantUtil.FUNC_CODE_BIND_EMAIL;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/operatorEmail");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AppKey", mGameBean.getAppKey());
        map.put("userId", userid);
        map.put("email", email);
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        map.put("advChannel", mGameBean.getAdvChannel());
        map.put("operatorType", 0);
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(userid)
                .append(email)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId()).toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 绑定游客账号
     *
     * @param userId       当前用户ID
     * @param userName     用户名
     * @param pwd          密码
     * @param email        邮箱
     */
    public void bindAccount(int userId, String userName, String pwd,
                            String email) {
        // Unlike the map-based methods, the parameters here, and any sign, come from
        // BindVistorFormBean.getParamMaps given appId.
        operator = ConstantUtil.FUNC_CODE_BIND_VISITOR;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/bindVisitor");

        BindVistorFormBean visitorFormBean = new BindVistorFormBean();
        visitorFormBean.setAppKey(mGameBean.getAppKey());
        visitorFormBean.setUserId(userId);
        visitorFormBean.setUserName(userName);
        visitorFormBean.setPassword(pwd);
        visitorFormBean.setEmail(email);
        HttpConnectionUtil.asyncConnect(url.toString(),
                visitorFormBean.getParamMaps(mGameBean.getAppId()),
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 忘记密码
     *
     * @param email 邮箱
     */
    public void forgetPwd(String email) {
        // This is the only GET request: the parameters go into the query string, and the map is
        // still handed to asyncConnect as well.
        operator = ConstantUtil.FUNC_CODE_FORGET_PWD;
        StringBuffer url = new StringBuffer(mGameBean.getUrl());
        Map<String,Object> map = new HashMap<>();
        map.put("appKey",mGameBean.getAppKey());
        map.put("userName",email);

        // The signed text is email, appKey and appId joined; it is hashed twice below, once for
        // the map and once for the URL, and both hashes are of the same text.
        StringBuffer buffer = new StringBuffer();
        buffer.append(email);
        buffer.append(mGameBean.getAppKey());
        buffer.append(mGameBean.getAppId());

        map.put("sign",CryptogramUtil.encryptMD5(buffer.toString()));
        // Only the email is passed through Uri.encode in the query string; appKey and the hex sign
        // are appended as they are.
        HttpConnectionUtil.asyncConnect(url.append("user/forgetPwd?appKey=")
                        .append(mGameBean.getAppKey())
                        .append("&userName=")
                        .append(Uri.encode(email))
                        .append("&sign=")
                        .append(CryptogramUtil.encryptMD5(buffer.toString()))
                        .toString(),
                map,
                HttpConnectionUtil.HttpMethod.GET,
                null, replyTo(operator));
    }

    /**
     * SDK登出
     *
     * @param userId      用户Id
     * @param onlineTime  在线时长
     * @param accountType 账号类型
     * @param thirdPartyId     第三方id
     * @param userType       用户类型
     * @param userChannel     用户注册渠道
     */
    public void logOut(int userId, String onlineTime,
                       int accountType, String thirdPartyId, int userType, int userChannel) {
        // The logout reply is handled in onComplete or onFault, not by sdkCallbacks: depending on
        // SDKGamesManager it switches accounts or closes the game.
        operator = ConstantUtil.FUNC_CODE_LOGOUT;
        StringBuffer buffer = new StringBuffer(mGameBean.getUrl()).append(
                "user/loginOut");
        // A raw Map accepts the mixed String and int values. onlineTime is sent as the caller's
        // string.
        Map map = new HashMap<String, Object>();
        map.put("appKey", mGameBean.getAppKey());
        map.put("userId", userId);
        map.put("thirdPartyId", thirdPartyId);
        map.put("userType", userType);
        map.put("accountType", accountType);
        map.put("userChannel", userChannel);
        map.put("advChannel", mGameBean.getAdvChannel());
        map.put("source", 1);
        map.put("network", NetWorkUtils.isWifiConnect(context) ? 0 : 1);
        map.put("model", android.os.Build.MODEL);
        map.put("operatorOs", "android" + android.os.Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        map.put("device", DeviceUtil.getLocalMacAddress(context));
        map.put("onlineTime", onlineTime);
        // Although many device and account fields are sent, the sign covers only userId, appKey
        // and appId.
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(userId)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId()).toString()));
        HttpConnectionUtil.asyncConnect(buffer.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }


    /**
     * 第三方登录
     *
     * @param userName     userName
     * @param password     password
     * @param sourceType   操作类型,同时作为账号类型上报
     * @param thirdPartyId 第三方id
     * @param email        email
     * @param userChannel  用户渠道
     * @param nickName     nickName
     */
    public void thirdLogin(String userName, String password,
                           final int sourceType, String thirdPartyId, String email,
                           int userChannel, String nickName) {
        // The source type serves as the request code and as accountType, so the reply reaches
        // sdkCallbacks under that value, unless it equals one of the two codes that onComplete and
        // onFault handle themselves.
        operator = sourceType;
        StringBuffer buffer = new StringBuffer(mGameBean.getUrl()).append(
                "user/thirdPlatformLogin");
        Map map = new HashMap<>();
        map.put("operator", operator);
        map.put("userName", userName);
        map.put("password", password);
        map.put("appKey", mGameBean.getAppKey());
        map.put("source", 1);
        map.put("thirdPartyId", thirdPartyId);
        map.put("nickName", nickName);
        map.put("email", email);
        // userType is always 1 here, and the sign below uses the same literal 1 twice.
        map.put("userType", 1);// 固定值
        map.put("accountType", sourceType);
        map.put("userChannel", userChannel);
        map.put("advChannel", mGameBean.getAdvChannel());
        // advSubChannel is sent as the raw string from ChannelUtil, while buildUserForm parses the
        // same value to an int.
        map.put("advSubChannel", ChannelUtil.getChannel(context, "900008"));
        map.put("network", NetWorkUtils.isWifiConnect(context) ? 0 : 1);
        map.put("model", android.os.Build.MODEL);
        map.put("operatorOs", "android" + android.os.Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        map.put("device", DeviceUtil.getLocalMacAddress(context));
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(1)
                .append(email)
                .append(1)
                .append(userChannel)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId()).toString()));

        HttpConnectionUtil.asyncConnect(buffer.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 邮箱验证码校验
     */
    public void verifEmailCode(int userId,String email,String code) {
        // The request code is the literal 24 and not a named constant; its reply is routed like
        // any other code that is not specially handled.
        operator = 24;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/verifEmailCode");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AppKey", mGameBean.getAppKey());
        map.put("userId", userId);
        map.put("email", email);
        map.put("verifyCode", code);
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        map.put("advChannel", mGameBean.getAdvChannel());
        // The verification code is sent but not signed; only userId, email, appKey and appId are
        // hashed.
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(userId)
                .append(email)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId()).toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 增加游戏区服
     *
     * @param zoneId 区服ID
     */
    public void bindZone(String zoneId, String roleId, String level) {
        // userBean must already be set, since its user id is read without a null check.
        operator = ConstantUtil.FUNC_CODE_BIND_ZONE;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/bindZone");
        BindZoneFormBean bindZoneFormBean = new BindZoneFormBean();
        bindZoneFormBean.setAppKey(mGameBean.getAppKey());
        bindZoneFormBean.setUserId(userBean.getUserId());
        bindZoneFormBean.setGameZoneId(zoneId);
        bindZoneFormBean.setSource(1);
        bindZoneFormBean.setNetwork(NetWorkUtils.isWifiConnect(context) ? 0 : 1);// 网络类型
        bindZoneFormBean.setModel(android.os.Build.MODEL);
        bindZoneFormBean.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);
        bindZoneFormBean.setDeviceNo(DeviceUtil.getTerminalId(context));
        bindZoneFormBean.setRoleId(roleId);
        bindZoneFormBean.setLevel(level);
        bindZoneFormBean.setVersion(DeviceUtil.getVersion(context));
        // The channel id comes from subChannel and is parsed as an int, so a non-numeric value
        // throws before the request is sent.
        bindZoneFormBean.setChannelID(Integer.parseInt(mGameBean.getSubChannel()));// 渠道Id
        bindZoneFormBean.setSdkVersion(mGameBean.getSdkVersion());
        HttpConnectionUtil.asyncConnect(url.toString(),
                bindZoneFormBean.getParamMaps(mGameBean.getAppId()),
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 获取短信验证码
     * @param phone  手机号
     */
    public void getVerificationCode(String phone) {
        // With no current user, userId 0 is both sent and signed, so the request still goes out
        // without a logged-in user.
        operator = ConstantUtil.FUNC_CODE_GET_VERIFICATION;
        int userId = userBean == null ? 0 : userBean.getUserId();
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/sendSMS");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", mGameBean.getAppKey());
        map.put("userId", userId);
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        map.put("advChannel", mGameBean.getAdvChannel());
        map.put("phone", phone);
        // Unlike most signs here, phone comes before userId: for phone "5551234" and userId 0 the
        // hashed text starts "55512340".
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(phone)
                .append(userId)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId())
                .toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 获取短信验证码(渠道包)
     * @param reserved 预留
     * @param phone 手机号
     */
    public void getVerificationCode(int userId,String phone,int reserved,String advChannel) {
        // Same request as the one-argument overload, except that the caller supplies userId and
        // advChannel in place of userBean and the configured channel.
        operator = ConstantUtil.FUNC_CODE_GET_VERIFICATION;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/sendSMS");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", mGameBean.getAppKey());
        map.put("userId", userId);
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        map.put("advChannel", advChannel);
        map.put("phone", phone);
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(phone)
                .append(userId)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId())
                .toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 验证码校验
     * @param userId 用户ID
     * @param phone  手机号
     * @param verCode 验证码
     * @param advChannel 渠道ID
     */
    public void checkVerification(int userId,String verCode,String phone,String advChannel){
        // The sign joins userId, verCode and phone in that order, which differs from the order in
        // which the parameters are put into the map.
        operator = ConstantUtil.FUNC_CODE_BIND_VERIFICATION;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/safeSetting");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", mGameBean.getAppKey());
        map.put("userId", userId);
        map.put("phone", phone);
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        map.put("advChannel", advChannel);
        map.put("verifyCode",verCode);
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(userId)
                .append(verCode)
                .append(phone)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId())
                .toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 重置密码
     * @param password 新密码
     * @param code 验证码
     * @param userId 用户ID
     * @param key 凭证
     * */
    public void resetPass(String password,String code,int userId,String key){
        // Only password and userId are signed with appKey and appId; the verify code and key are
        // sent without being part of the sign.
        operator = ConstantUtil.FUNC_CODE_RESETPWD;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/resetPassword");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", mGameBean.getAppKey());
        map.put("verifyCode", code);
        map.put("password", password);
        map.put("userId", userId);
        map.put("key", key);
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(password)
                .append(userId)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId())
                .toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 手机账号登录
     * @param verCode 验证码
     * @param phone 手机号
     */
    public void verifyAndLogin(String phone,String verCode){
        // Phone login fixes accountType and userChannel at 2 and userType at 1, and sends empty
        // third-party id, email and exInfo.
        operator = ConstantUtil.FUNC_CODE_VERIFY_AND_LOGIN;
        StringBuffer buffer = new StringBuffer(mGameBean.getUrl()).append(
                "user/verifyPhoneLogin");
        Map map = new HashMap<String, Object>();
        map.put("operator", operator);
        map.put("appKey", mGameBean.getAppKey());
        map.put("phone",phone );
        map.put("verifyNum", verCode);
        map.put("source", 1);
        map.put("thirdPartyId", "");
        map.put("email", "");
        map.put("userType", 1);
        map.put("accountType", 2);
        map.put("userChannel", 2);
        map.put("advChannel", mGameBean.getAdvChannel());
        map.put("advSubChannel", ChannelUtil.getChannel(context, "900008"));
        map.put("network", NetWorkUtils.isWifiConnect(context) ? 0 : 1);
        map.put("model", android.os.Build.MODEL);
        map.put("operatorOs", "android" + android.os.Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        map.put("device", DeviceUtil.getLocalMacAddress(context));
        map.put("exInfo", "");
        // The signed text is phone followed by the verification code, then appKey and appId.
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(phone)
                .append(verCode)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId())
                .toString()));
        HttpConnectionUtil.asyncConnect(buffer.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));
    }

    /**
     * 绑定第三方账号
     * @param userId 用户ID
     * @param accountType 第三方账号类型
     * @param thirdId 第三方ID
     * */
    public void bindFacebookAccount(int userId,String accountType,String thirdId){
        // The third-party account type goes in the userName field and the third-party id in the
        // password field; the server reads them by those names.
        operator = ConstantUtil.FUNC_CODE_BIND_FACEBOOK_ACCOUNT;
        StringBuffer buffer = new StringBuffer(mGameBean.getUrl()).append(
                "user/fbuser");
        Map<String,Object> map = new HashMap<>();
        map.put("appKey",mGameBean.getAppKey());
        map.put("userId",userId);
        map.put("source", 1);
        map.put("userName", accountType);//第三方账号类型
        map.put("password", thirdId);//第三方id
        map.put("deviceNo", DeviceUtil.getTerminalId(context));
        // advChannel is parsed to an int here, so a non-numeric value throws NumberFormatException
        // before the request is sent.
        map.put("advChannel", Integer.parseInt(mGameBean.getAdvChannel()));
        // The signed text starts with the literal 1, the same value sent as source, followed by
        // accountType, thirdId, appKey and appId.
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(1)
                .append(accountType)
                .append(thirdId)
                .append(mGameBean.getAppKey())
                .append(mGameBean.getAppId())
                .toString()));
        HttpConnectionUtil.asyncConnect(buffer.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, replyTo(operator));

    }

    /**
     * 补充游戏角色信息
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param roleBalance 角色余额
     * @param level 角色等级
     * @param vipLevel 角色VIP等级
     * @param zoneId 服务器ID
     * @param zoneName 服务器名称
     * @param guildName 角色所在公会
     * @param submitType 提交类型
     * */
    public void submitGameUserInfo(String roleId,String roleName,String roleBalance,String level,
                                   String vipLevel,String zoneId,String zoneName,String guildName,int submitType){
        // This uses the bind-zone request code, so its reply goes through the bind-zone branch and
        // reports to the bind-zone callback instead of sdkCallbacks.
        operator = ConstantUtil.FUNC_CODE_BIND_ZONE;
        StringBuffer url = new StringBuffer(mGameBean.getUrl())
                .append("user/submitGameUserInfo");
        Map<String,Object> gameMap = new HashMap<>();
        gameMap.put("appKey",mGameBean.getAppKey());
        gameMap.put("userId",userBean.getUserId());
        gameMap.put("advChannel",mGameBean.getAdvChannel());
        gameMap.put("roleId",roleId);
        gameMap.put("roleName",roleName);
        gameMap.put("roleBalance",roleBalance);
        gameMap.put("level",level);
        gameMap.put("vipLevel",vipLevel);
        gameMap.put("gameZoneId",zoneId);
        gameMap.put("gameZoneName",zoneName);
        gameMap.put("guildName",guildName);
        gameMap.put("submitType",submitType);
        // The sign order here is userId, appId, zoneId, appKey, with appId before appKey, unlike
        // the other signs in this class.
        gameMap.put("sign",CryptogramUtil.encryptMD5(new StringBuffer()
                .append(userBean.getUserId())
                .append(mGameBean.getAppId())
                .append(zoneId)
                .append(mGameBean.getAppKey())
                .toString()));
        HttpConnectionUtil.asyncConnect(url.toString(),gameMap,
                HttpConnectionUtil.HttpMethod.POST,null,replyTo(operator));
    }

    /** Hands a reply on with the operator of its own request, whatever request was started since. */
    private HttpConnectionUtil.HttpConnectionCallback replyTo(final int requestOperator) {
        // Both handlers read the single shared operator field. Restoring it first keeps a reply
        // from being routed by the code of a newer request sent while the older one was still
        // pending.
        return new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String json, Object tag) {
                operator = requestOperator;
                UserManager.this.onComplete(json, tag);
            }

            @Override
            public void onFault() {
                operator = requestOperator;
                UserManager.this.onFault();
            }
        };
    }

    @Override
    public void onComplete(String result, Object tag) {
        // Every successful reply is logged in full before it is routed.
        LogUtil.d(TAG,result);
        if (operator == ConstantUtil.FUNC_CODE_BIND_ZONE) {
            LogUtil.d(TAG,"response bindzone===" + result);
            boolean bound = false;
            try {
                // A reply counts as bound only if it parses as JSON and its "code" is 200. A parse
                // error or a missing code is caught and leaves bound false, so bindFail is called.
                bound = new JSONObject(result).getInt("code") == 200;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (bound) {
                SDKGamesManager.getInstance().getSdkManager().getBindZoneCallBack().bindSuccess();
            } else {
                SDKGamesManager.getInstance().getSdkManager().getBindZoneCallBack().bindFail();
            }
        }else if(operator == ConstantUtil.FUNC_CODE_LOGOUT){
            LogUtil.d(TAG,"login out ===" + result);
            // In account-switch mode the switch callback fires and the game keeps running;
            // otherwise the logout callback closes the game and the SDK is destroyed.
            if(SDKGamesManager.getInstance().isSwitchAccount()){
                SDKGamesManager.getInstance().getSdkManager().getSwitchCallback().onSwitchAccount();
                //当账号切换时  注销google和facebook的登陆
                GoogleManager.getInstance().logoutWithGoogle();
                // Runs after the switch callback, so the callback runs before the Google and
                // Facebook sessions are cleared.
                FacebookManager.getInstance().logoutFacebook();
            }else {
                SDKGamesManager.getInstance().getSdkManager().getLogoutCallBack().closePrograme();
                ZGamesSDKApi.destroySDK();
            }
        }else if(SDKGamesManager.sdkCallbacks != null){
            SDKGamesManager.sdkCallbacks.onFinished(operator,result);
        }
    }

    @Override
    public void onFault() {
        // A bind-zone or role-submit failure always reports bindFail, because there is no reply to
        // inspect.
        if (operator == ConstantUtil.FUNC_CODE_BIND_ZONE) {
            LogUtil.d(TAG,"response bindzone fault===");
            SDKGamesManager.getInstance().getSdkManager().getBindZoneCallBack().bindFail();
        }else if(operator == ConstantUtil.FUNC_CODE_LOGOUT){
            LogUtil.d(TAG,"login out fault  ===");
            // On a failed logout the switch path does not log out of Google or Facebook, unlike
            // the success path.
            if(SDKGamesManager.getInstance().isSwitchAccount()){
                SDKGamesManager.getInstance().getSdkManager().getSwitchCallback().onSwitchAccount();
            }else {
                SDKGamesManager.getInstance().getSdkManager().getLogoutCallBack().closePrograme();
                ZGamesSDKApi.destroySDK();
            }
        }else if(SDKGamesManager.sdkCallbacks != null){
            // Failures for other codes are reported with the string resource id for
            // "error_net_not_connected", not with the text itself; if no SDK callbacks are
            // registered, the failure is dropped.
            SDKGamesManager.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(context, "error_net_not_connected"));
        }
    }

}
