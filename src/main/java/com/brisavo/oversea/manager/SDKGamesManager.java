/*
 * Keeps the SDK's shared state in one lazily created instance and passes game calls on to the
 * account, order and UI helpers. initSDK must run first: it stores the activity and builds the
 * SDKManager, analytics, properties, floating views, user, order, database and config helpers that
 * the later methods read. The login, logout, switch and zone methods first store the caller's
 * callback in the SDKManager, then start an activity or call into UserManager. Logout and switch
 * both end in calculateOnlineTime and differ only in the switch-account flag they set first.
 */
package com.brisavo.oversea.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.brisavo.oversea.activity.acount.AutoLoginActivity;
import com.brisavo.oversea.activity.acount.LoginActivity;
import com.brisavo.oversea.activity.acount.LoginSuccessFloat;
import com.brisavo.oversea.api.ConfigManager;
import com.brisavo.oversea.api.OrderManager;
import com.brisavo.oversea.api.UserManager;
import com.brisavo.oversea.api.analysis.DataAnalysis;
import com.brisavo.oversea.bean.PropertiesBean;
import com.brisavo.oversea.bean.User;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.bean.UserInfoModel;
import com.brisavo.oversea.bean.param.PayParamBean;
import com.brisavo.oversea.callbacK.GameBindZoneCallBack;
import com.brisavo.oversea.callbacK.IDispatcherCallback;
import com.brisavo.oversea.callbacK.InitCallBack;
import com.brisavo.oversea.callbacK.LoginCallBack;
import com.brisavo.oversea.callbacK.LogoutCallBack;
import com.brisavo.oversea.callbacK.SwitchCallback;
import com.brisavo.oversea.toolbar.FloatWindowManager;
import com.brisavo.oversea.utils.ConstantUtil;
import com.brisavo.oversea.utils.DateUtil;
import com.brisavo.oversea.utils.ReadProperties;
import com.brisavo.oversea.utils.db.DBHelper;
import com.brisavo.oversea.utils.encrypt.RSAUtils;

public class SDKGamesManager {

    /**
     * The single shared instance, created on the first getInstance call and never reset here.
     */
    private static SDKGamesManager bfGamesInstance = null;
    private SDKManager sdkManager;
    /**
     * Static, so one listener serves the whole process; removeSDKListener and destroySDK set it
     * back to null.
     */
    public static IDispatcherCallback sdkCallbacks;
    public static final String TAG = "com.brisavo.oversea.manager.SDKGamesManager";
    private PropertiesBean propertiesBean;
    private GoogleSignInAccount googleAccount;
    /**
     * The activity given to initSDK, used for shared preferences and for starting activities; it
     * stays null until initSDK runs, so autoLogin, showLogin and calculateOnlineTime throw a
     * NullPointerException if called before it.
     */
    private Activity context;
    private FloatWindowManager gameBarManager;
    private UserManager userManager;
    private String[] thirdArr;
    private PayParamBean paramBean;
    private OrderManager orderManager;
    private DBHelper dbHelper;
    /**
     * Set to true by switchAccount and to false by logout, so code running during the logout that
     * follows can tell the two apart.
     */
    private boolean isSwitchAccount;
    public DataAnalysis dataAnalysis;
    private AccessToken accessToken;
    private ConfigManager configManager;
    private LoginSuccessFloat loginSuccessView;
    private String isAbroad;

    public static void addSDKListener(IDispatcherCallback callbacks) {
        SDKGamesManager.sdkCallbacks = callbacks;
    }


    /**
     * The null check is repeated inside the lock so that two threads racing on the first call
     * still create only one instance.
     */
    public static SDKGamesManager getInstance() {
        if (bfGamesInstance == null) {
            synchronized (SDKGamesManager.class) {
                if (bfGamesInstance == null) {
                    bfGamesInstance = new SDKGamesManager();
                }
            }
        }
        return bfGamesInstance;
    }

    public static void removeSDKListener() {
        SDKGamesManager.sdkCallbacks = null;
    }

    /**
     * Builds every helper anew on each call, so a second call replaces the helpers from the first
     * one, including any set through the setters below; it returns this so calls can be chained.
     */
    public SDKGamesManager initSDK(Activity context, String appId, String appKey, InitCallBack initCallBack) {
        this.context = context;
        //初始化回调
        sdkManager = new SDKManager();
        sdkManager.setInitCallBack(initCallBack);
        //数据分析
        dataAnalysis = new DataAnalysis(this.context);
        // appId and appKey are passed only to ReadProperties.load, and the result is what
        // getPropertiesBean returns.
        propertiesBean = ReadProperties.load(this.context, appId, appKey);
        loginSuccessView = new LoginSuccessFloat(this.context);
        gameBarManager = new FloatWindowManager(this.context);
        userManager = new UserManager(context);
        orderManager = new OrderManager(context);
        dbHelper = new DBHelper(context);
        configManager = new ConfigManager(context);
        return this;
    }

    public void setLoginSuccessView(LoginSuccessFloat loginSuccessView) {
        this.loginSuccessView = loginSuccessView;
    }

    public SDKManager getSdkManager() {
        return sdkManager;
    }

    public void setSdkManager(SDKManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    public void setPropertiesBean(PropertiesBean propertiesBean) {
        this.propertiesBean = propertiesBean;
    }

    public PropertiesBean getPropertiesBean() {
        return propertiesBean;
    }

    /**
     * Copies only the user id, third-party id and token from UserManager's current bean into a new
     * User; the account type and user type are left out.
     */
    public User getUserInfo() {
        UserInfoBean userBean = userManager.getUserBean();
        User user = new User();
        user.setUserId(userBean.getUserId());
        user.setThirdPartyId(userBean.getThirdPartyId());
        user.setToken(userBean.getToken());
        return user;
    }

    /**
     * Tries the saved account first and falls back to the login screen when none is stored.
     */
    public void autoLogin(LoginCallBack callBack) {
        SharedPreferences preferences = context.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
        String userJson = preferences.getString("userInfo", "");
        // A missing "userInfo" key yields the default empty string, which counts the same as no
        // saved account.
        if (userJson.equals("")) {
            showLogin(callBack);
        } else {
            Gson gson = new Gson();
            UserInfoModel userInfoModel = gson.fromJson(userJson, UserInfoModel.class);
            // A stored JSON with a missing or empty account list also falls back to the manual
            // login screen.
            if (userInfoModel.getUserInfoBeans() == null || userInfoModel.getUserInfoBeans().size() == 0) {
                showLogin(callBack);
            } else {
                // Only the first saved account is used, even if the list holds several.
                UserInfoBean userInfoBean = userInfoModel.getUserInfoBeans().get(0);
                int accountType = userInfoBean.getAccountType();
                // The stored password is RSA-encoded, and it is decoded with RSAUtils before it is
                // passed to the auto-login activity.
                String password = RSAUtils.rsaDecode(userInfoBean.getUserPassword());
                String userName = userInfoBean.getUserName();
                int userType = userInfoBean.getUserType();
                // The callback is stored before the activity starts, so it is already in place
                // when the activity runs.
                sdkManager.setLoginCallBack(callBack);
                Intent intent = new Intent(context,AutoLoginActivity.class);
                intent.putExtra("accountType",accountType);
                intent.putExtra("password",password);
                intent.putExtra("userName",userName);
                intent.putExtra("userType",userType);
                context.startActivity(intent);
            }
        }
    }

    public String getIsAbroad() {
        return isAbroad;
    }

    public void setIsAbroad(String isAbroad) {
        this.isAbroad = isAbroad;
    }

    public void showLogin(LoginCallBack loginCallBack) {
        // Stores the callback first, for the same reason as in autoLogin.
        sdkManager.setLoginCallBack(loginCallBack);
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public void logout(LogoutCallBack logoutCallBack) {
        // Clears the flag before the logout request, so isSwitchAccount reads false while it runs.
        SDKGamesManager.getInstance().setSwitchAccount(false);
        sdkManager.setLogoutCallBack(logoutCallBack);
        calculateOnlineTime();
    }

    public void showFloat() {
        if (gameBarManager != null) {
            gameBarManager.onFloatViewTap();
        }
    }

    public void dismissFloat() {
        if (gameBarManager != null) {
            gameBarManager.hideFloatView();
        }
    }


    /**
     * Calls UserManager through getInstance rather than this, which is the same object once the
     * instance exists.
     */
    public void bindZone(GameBindZoneCallBack callBack, String level, String rolename,String acceleratorName) {
        sdkManager.setBindZoneCallBack(callBack);
        SDKGamesManager.getInstance().getUserManager().bindZone(level, rolename,acceleratorName);
    }


    public void submitGameUserInfo(GameBindZoneCallBack callBack, String zoneName, String zoneId, String roleId, String roleLevel, String roleName,
                                   String rolePower, String userCreateTime, String vipLevel,int typeId) {
        // Uses the same bind-zone callback slot as bindZone, so a later call of either one
        // replaces the other's callback.
        sdkManager.setBindZoneCallBack(callBack);
        SDKGamesManager.getInstance().getUserManager().submitGameUserInfo(zoneName, zoneId, roleId,
                roleLevel, roleName, rolePower, userCreateTime, vipLevel,typeId);
    }

    public void switchAccount(SwitchCallback switchCallback) {
        SDKGamesManager.getInstance().setSwitchAccount(true);
        sdkManager.setSwitchCallback(switchCallback);
        calculateOnlineTime();
    }

    /**
     * Works out how long the session lasted and sends it with the logout request.
     */
    public void calculateOnlineTime() {
        SharedPreferences preferences = context.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
        // If loginDate was never stored, 0 is passed to DateUtil.calLastedTime.
        long loginDate = preferences.getLong("loginDate", 0);
        int onlineSeconds = DateUtil.calLastedTime(loginDate);
        UserInfoBean userBean = SDKGamesManager.getInstance().getUserManager().getUserBean();
        // The logout request is sent only when a user bean exists; after destroySDK has cleared
        // it, nothing is sent.
        if (userBean != null) {
            SDKGamesManager.getInstance().getUserManager().logOut(userBean.getUserId(), String.valueOf(onlineSeconds),
                    userBean.getAccountType(), userBean.getThirdPartyId(), userBean.getUserType(),0);
        }
    }

    public boolean isSwitchAccount() {
        return isSwitchAccount;
    }

    public void setSwitchAccount(boolean switchAccount) {
        isSwitchAccount = switchAccount;
    }

    /**
     * Clears only the listener and the current user; the other helpers and the SDKManager stay as
     * initSDK left them.
     */
    public void destroySDK() {
        removeSDKListener();
        userManager.setUserBean(null);
    }

    public GoogleSignInAccount getGoogleAccount() {
        return googleAccount;
    }

    public void setGoogleAccount(GoogleSignInAccount googleAccount) {
        this.googleAccount = googleAccount;
    }

    public String[] getThirdArr() {
        return thirdArr;
    }

    public void setThirdArr(String[] thirdArr) {
        this.thirdArr = thirdArr;
    }

    public PayParamBean getParamBean() {
        return paramBean;
    }

    public void setParamBean(PayParamBean paramBean) {
        this.paramBean = paramBean;
    }

    public FloatWindowManager getGameBarManager() {
        return gameBarManager;
    }

    public void setGameBarManager(FloatWindowManager gameBarManager) {
        this.gameBarManager = gameBarManager;
    }

    public LoginSuccessFloat getLoginSuccessView() {
        return loginSuccessView;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public void setUserManager(UserManager userManager) {
        this.userManager = userManager;
    }

    public OrderManager getOrderManager() {
        return orderManager;
    }

    public void setOrderManager(OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    public DBHelper getDbHelper() {
        return dbHelper;
    }

    public void setDbHelper(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public DataAnalysis getDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(DataAnalysis dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public void setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
    }
}
