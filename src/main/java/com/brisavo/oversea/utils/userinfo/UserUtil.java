/*
 * Builds a UserInfoBean from a login or registration reply, with the token from the top level and
 * the account fields from the data object.
 */
package com.brisavo.oversea.utils.userinfo;

import android.app.Activity;

import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.manager.SDKGamesManager;

import org.json.JSONObject;

public class UserUtil {

    /**
     * 由登录/注册的返回构建用户信息：token 在顶层，其余在 data 中（见 UserMsgBean）。
     * 缺少的字符串为""，password 原样保存（null 为""）。
     */
    public static UserInfoBean setUserInfo(Activity activity, JSONObject reply, String password) {
        JSONObject data = reply.optJSONObject("data");
        // A reply without a data object is read as an empty one, so every data field takes its
        // default: 0 for numbers and "" for strings.
        if (data == null) data = new JSONObject();
        UserInfoBean bean = new UserInfoBean();
        bean.setToken(reply.optString("token", ""));
        bean.setUserId(data.optInt("userId"));
        bean.setUserName(data.optString("userName", ""));
        bean.setEmail(data.optString("email", ""));
        bean.setPhoneNumber(data.optString("phoneNumber", ""));
        bean.setUserType(data.optInt("userType"));
        bean.setAccountType(data.optInt("accountType"));
        bean.setClientDate(data.optString("clientDate", ""));
        bean.setThirdPartyId(data.optString("thirdPartyId", ""));
        bean.setNickName(data.optString("nickName", ""));
        // The app key comes from the SDK manager's loaded properties, not from the reply.
        bean.setAppKey(SDKGamesManager.getInstance().getPropertiesBean().getAppKey());
        bean.setUserPassword(password == null ? "" : password);
        return bean;
    }
}
