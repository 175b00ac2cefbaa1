/*
 * Builds random strings of lowercase letters and digits with SecureRandom.
 */
package com.brisavo.oversea.utils;

import java.security.SecureRandom;

public class RandomUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /** 指定长度的随机字母数字串（游客密码） */
    public static String genRandomNum(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36 in CHARS; a length of zero or less
            // gives an empty string.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
