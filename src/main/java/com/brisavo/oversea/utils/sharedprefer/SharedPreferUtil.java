/*
 * Keeps the list of logged-in accounts in shared preferences as Gson JSON, latest login first.
 */
package com.brisavo.oversea.utils.sharedprefer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brisavo.oversea.bean.UserInfoBean;
import com.brisavo.oversea.bean.UserInfoModel;
import com.brisavo.oversea.utils.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferUtil {

    /**
     * 保存登录的账号：放在账号列表第一位（同名的旧记录去掉），并记录登录时间 loginDate
     */
    public static void setSharedPrefer(Context context, UserInfoBean bean) {
        SharedPreferences preferences = context.getSharedPreferences(ConstantUtil.ACCOUNT_PREFERENCES, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // On first use the stored string is empty and Gson returns null for it, which leads to a
        // new model below.
        UserInfoModel model = gson.fromJson(preferences.getString("userInfo", ""), UserInfoModel.class);
        List<UserInfoBean> list = new ArrayList<>();
        list.add(bean);
        if (model != null && model.getUserInfoBeans() != null) {
            for (UserInfoBean saved : model.getUserInfoBeans()) {
                // A saved entry with the same user name is dropped, so logging in again moves that
                // account to the front instead of adding a copy, e.g. saved [b, a] plus a login as
                // a gives [a, b].
                if (!bean.getUserName().equals(saved.getUserName())) list.add(saved);
            }
        } else {
            model = new UserInfoModel();
        }
        model.setUserInfoBeans(list);
        // apply writes in the background; loginDate holds one time for the latest login only, not
        // one per account.
        preferences.edit().putString("userInfo", gson.toJson(model))
                .putLong("loginDate", System.currentTimeMillis()).apply();
    }
}
