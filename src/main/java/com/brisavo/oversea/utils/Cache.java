/*
 * Wraps one private SharedPreferences file as a process-wide singleton holding string and boolean
 * values. The first getInstance call with a non-null context opens the file and one shared editor,
 * and each put applies at once. Until that happens, gets return null or the default and puts are
 * dropped.
 */
package com.brisavo.oversea.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Cache {

    private static Cache cache;

    private static SharedPreferences preferences;

    private static SharedPreferences.Editor editor;

    private Cache() {
    }

    public static Cache getInstance(Context context) {
        if (cache == null) {
            cache = new Cache();
        }
        // Runs on every call, but only the first non-null context opens the file; later contexts
        // change nothing.
        init(context);
        return cache;
    }

    private static void init(Context context) {
        if (context == null) {
            return;
        }
        if (preferences == null) {
            preferences = context.getSharedPreferences("zy_info", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = preferences.edit();
            // The one editor is reused by every put.
            editor.apply();
        }
    }

    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (preferences != null) {
            // A missing key gives null; a key stored by the boolean put makes getString throw
            // ClassCastException.
            return preferences.getString(key, null);
        }
        return null;
    }

    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            editor.putString(key, value);
            // apply updates the in-memory values at once and writes them to disk in the
            // background.
            editor.apply();
        }
    }

    public boolean get(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (preferences != null) {
            return preferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public void put(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }
}
