/*
 * Formats dates with a caller-given pattern and measures elapsed whole seconds.
 */
package com.brisavo.oversea.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getTimeStringFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** 从 since（毫秒时间戳）到现在经过的秒数 */
    public static int calLastedTime(long since) {
        // Integer division truncates, e.g. a since 2500 ms in the past gives 2; a since in the
        // future gives a negative count.
        return (int) ((System.currentTimeMillis() - since) / 1000);
    }
}
