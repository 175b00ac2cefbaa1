/*
 * Resolves resource ids from names at run time in the app's own package, with one shortcut per
 * resource type over a single lookup.
 */
package com.brisavo.oversea.utils.string;

import android.content.Context;

/**
 * 按名称查找资源id（不使用生成的R）
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches the name and type, and every shortcut
        // passes that 0 on; e.g. getLayoutId(context, "main") finds the layout named main in the
        // package of context.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getArrayId(Context context, String name) {
        return getIdentifier(context, name, "array");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }
}
