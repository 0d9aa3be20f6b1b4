/*
 * Helpers that accept null strings. double2Str uses Java's default formatting, so 1.0 becomes
 * "1.0" and 1e7 becomes "1.0E7".
 */
package com.telvebex.sxs.tools;

public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 输入框内容转为去掉首尾空格的字符串
     */
    public static String convert2Str(CharSequence str) {
        return str == null ? "" : str.toString().trim();
    }

    public static String double2Str(double d) {
        return String.valueOf(d);
    }
}
