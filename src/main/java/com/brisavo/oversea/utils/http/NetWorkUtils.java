/*
 * Answers connectivity questions from the system's active network, and counts no active network as
 * not connected.
 */
package com.brisavo.oversea.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /** 当前是否为WIFI连接 */
    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Needs an active network that is connected and of the Wi-Fi type; a connected mobile
        // network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 网络是否可用 */
    public static boolean isNetworkConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }
}
