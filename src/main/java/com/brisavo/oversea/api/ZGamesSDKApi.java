/*
 * Static facade that game code calls for SDK setup, login, role and zone reporting, payment,
 * logout, account switching and the floating toolbar. Each method forwards its arguments unchanged
 * to one of two singletons. Payment and its activity result go to GooglePayManager, and every
 * other call goes to SDKGamesManager. The facade keeps no state of its own, so all session and
 * payment state lives in those managers.
 */
package com.brisavo.oversea.api;

import android.app.Activity;
import android.content.Intent;

import com.brisavo.oversea.bean.User;
import com.brisavo.oversea.bean.param.PayParamBean;
import com.brisavo.oversea.callbacK.GameBindZoneCallBack;
import com.brisavo.oversea.callbacK.InitCallBack;
import com.brisavo.oversea.callbacK.LoginCallBack;
import com.brisavo.oversea.callbacK.LogoutCallBack;
import com.brisavo.oversea.callbacK.PayCallBack;
import com.brisavo.oversea.callbacK.SwitchCallback;
import com.brisavo.oversea.manager.GooglePayManager;
import com.brisavo.oversea.manager.SDKGamesManager;

public class ZGamesSDKApi {
//初始化支付sdk
    public static void initSDK(Activity activity, String merchantId, String appKey, InitCallBack callBack){
        SDKGamesManager.getInstance().initSDK(activity, merchantId, appKey, callBack);
    }
    //添加角色信息
    public static void submitGameUserInfo(GameBindZoneCallBack bindZoneCallBack, String gameUserId, String gameUserName, String gameLevelId, String gameLevelName, String moneyNum, String gameZoneId, String gameZoneName, String gameVipLevel, int versionFlag){
        // All ten arguments pass through in the same order. moneyNum and gameVipLevel are strings
        // here, and versionFlag is the only int, so swapping neighbouring string arguments still
        // compiles.
        SDKGamesManager.getInstance().submitGameUserInfo(bindZoneCallBack,gameUserId,gameUserName,gameLevelId,gameLevelName,moneyNum,gameZoneId,gameZoneName,gameVipLevel,versionFlag);
    }
    //登录接口
    public static void showLogin(LoginCallBack callBack){
        SDKGamesManager.getInstance().showLogin(callBack);
    }
    //自动登录
    public static void autoLogin(LoginCallBack callBack){
        SDKGamesManager.getInstance().autoLogin(callBack);
    }

    //获取用户信息
    public static User getUserInfo(){
        // Returns com.brisavo.oversea.bean.User, which is a different type from the nested
        // UserMsgBean.User.
        return SDKGamesManager.getInstance().getUserInfo();
    }

    //开始支付
    public static void startPay(Activity activity, PayParamBean payParamBean, PayCallBack callBack){
        // Payment goes to GooglePayManager rather than SDKGamesManager. The onActivityResult
        // method below forwards to the same singleton, so the host activity's results reach the
        // manager that started the purchase.
        GooglePayManager.getInstance().googlePay(activity,payParamBean,callBack);
    }
    //登出
    public static void logout(LogoutCallBack callBack){
        SDKGamesManager.getInstance().logout(callBack);
    }
//显示游戏右侧工具条
    public static void showToolBar(){
        SDKGamesManager.getInstance().showFloat();
    }
    //隐藏游戏右侧工具条
    public static void dismissToolBar(){
        SDKGamesManager.getInstance().dismissFloat();
    }
//游戏绑定服务器
    public static void bindZone(GameBindZoneCallBack bindZoneCallBack,String zoneId,String zoneName,String roleId){
        SDKGamesManager.getInstance().bindZone(bindZoneCallBack,zoneId,zoneName,roleId);
    }
//销毁SDK
    public static void destroySDK(){
        SDKGamesManager.getInstance().destroySDK();
    }
//谷歌支付生命周期
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        // Passes the request code, result code and Intent through untouched. Filtering by request
        // code, if any, happens inside GooglePayManager.
        GooglePayManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }
//切换账号
    public static void switchAccount(SwitchCallback callback){
        SDKGamesManager.getInstance().switchAccount(callback);
    }

}
