/*
 * Reads the device id, the wlan0 MAC address and the app's version name; the MAC and version
 * lookups return an empty string instead of throwing.
 */
package com.brisavo.oversea.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;

public class DeviceUtil {

    /** 设备号（ANDROID_ID） */
    public static String getTerminalId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** wlan0 的MAC地址，取不到时返回"" */
    public static String getLocalMacAddress(Activity activity) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // getByName returns null when no interface named wlan0 exists, and getHardwareAddress
            // can also be null; both cases give the empty string.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // Each byte becomes two lowercase hex digits, high nibble first, and the 0xf masks
                // stop negative bytes from sign-extending; six bytes give six pairs joined by
                // colons, 17 characters in all.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /** 游戏的版本名 */
    public static String getVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
