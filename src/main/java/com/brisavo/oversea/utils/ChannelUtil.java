/*
 * Reads the install channel from the application's manifest meta-data and falls back to the
 * caller's default.
 */
package com.brisavo.oversea.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    /**
     * 渠道号：AndroidManifest 中 application 的 meta-data "channel"，没有时返回 defaultChannel
     */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all; a numeric value
            // comes back as a number object, which String.valueOf turns into text, e.g. 1001
            // becomes "1001".
            Object channel = info.metaData == null ? null : info.metaData.get("channel");
            return channel == null ? defaultChannel : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultChannel;
        }
    }
}
