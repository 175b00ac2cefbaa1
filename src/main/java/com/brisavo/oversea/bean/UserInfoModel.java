/*
 * Wraps a list of UserInfoBean so the whole list can be stored and read back as one object; the
 * list is null until set.
 */
package com.brisavo.oversea.bean;

import java.util.List;

/**
 * 保存在 SharedPreferences 中的账号列表（Gson）
 */
public class UserInfoModel {

    private List<UserInfoBean> userInfoBeans;

    public List<UserInfoBean> getUserInfoBeans() {
        return userInfoBeans;
    }

    public void setUserInfoBeans(List<UserInfoBean> userInfoBeans) {
        this.userInfoBeans = userInfoBeans;
    }
}
