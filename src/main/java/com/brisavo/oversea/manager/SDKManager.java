/*
 * Holds the current callback for each SDK operation plus a few status flags, through plain getters
 * and setters with no other logic. Each setter overwrites the slot, so only the most recent
 * callback for an operation is kept. SDKGamesManager creates a new one in each initSDK call and
 * stores the init, login, logout, switch and bind-zone callbacks in it.
 */
package com.brisavo.oversea.manager;

import com.brisavo.oversea.callbacK.GameBindZoneCallBack;
import com.brisavo.oversea.callbacK.InitCallBack;
import com.brisavo.oversea.callbacK.LoginCallBack;
import com.brisavo.oversea.callbacK.LogoutCallBack;
import com.brisavo.oversea.callbacK.PayCallBack;
import com.brisavo.oversea.callbacK.SwitchCallback;

public class SDKManager {

    private InitCallBack initCallBack;//初始化回调

    /**
     * Both flags are false until their setters are called; nothing in this class changes them.
     */
    private boolean isInitSuccess = false;//是否初始化成功
    private boolean isAutoLogin = false;//是否自动登录
    /**
     * Default to false, the boolean field default, until set.
     */
    private boolean isShowFloat;
    private boolean isDestroySDK;
    /**
     * One slot per operation, each replaced on every set call and null until then.
     */
    private LoginCallBack loginCallBack;
    private LogoutCallBack logoutCallBack;
    private PayCallBack payCallBack;
    /**
     * Shared by bindZone and submitGameUserInfo, which both write to this slot.
     */
    private GameBindZoneCallBack bindZoneCallBack;
    private SwitchCallback switchCallback;

    public SwitchCallback getSwitchCallback() {
        return switchCallback;
    }

    public void setSwitchCallback(SwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        isInitSuccess = initSuccess;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public InitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void setInitCallBack(InitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public boolean isShowFloat() {
        return isShowFloat;
    }

    public void setShowFloat(boolean showFloat) {
        isShowFloat = showFloat;
    }

    public boolean isDestroySDK() {
        return isDestroySDK;
    }

    public void setDestroySDK(boolean destroySDK) {
        isDestroySDK = destroySDK;
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public LogoutCallBack getLogoutCallBack() {
        return logoutCallBack;
    }

    public void setLogoutCallBack(LogoutCallBack logoutCallBack) {
        this.logoutCallBack = logoutCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public GameBindZoneCallBack getBindZoneCallBack() {
        return bindZoneCallBack;
    }

    public void setBindZoneCallBack(GameBindZoneCallBack bindZoneCallBack) {
        this.bindZoneCallBack = bindZoneCallBack;
    }
}
