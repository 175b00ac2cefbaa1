/*
 * Writes debug logs only once the SDK manager has properties loaded and they turn debug on.
 */
package com.brisavo.oversea.utils.string;

import android.util.Log;

import com.brisavo.oversea.bean.PropertiesBean;
import com.brisavo.oversea.manager.SDKGamesManager;

/**
 * 调试日志：只在 config.properties 的 isDebug 为 true 时输出
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        PropertiesBean bean = SDKGamesManager.getInstance().getPropertiesBean();
        // Before the properties are loaded the bean is null and the message is dropped.
        if (bean != null && bean.isDebug()) {
            Log.d(tag, msg);
        }
    }
}
