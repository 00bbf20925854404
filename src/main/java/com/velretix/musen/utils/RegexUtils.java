/*
 * Regex checks for phone numbers, alphanumeric passwords and forbidden characters; each returns
 * false on null.
 */
package com.velretix.musen.utils;

import java.util.regex.Pattern;

/**
 *  description :正则校验工具类
 */
public class RegexUtils {

    /**
     * 手机号码: 1开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        // The second digit must be 3 to 9, so "12345678901" fails.
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 密码只含字母和数字时返回true, 含非法字符返回false
     */
    public static boolean isFeiFaZiFu(String str) {
        // The + needs at least one character, so an empty string returns false.
        return str != null && Pattern.matches("^[A-Za-z0-9]+$", str);
    }

    /**
     * 不含非法字符时返回true
     */
    public static boolean StringFilter(String str) {
        return str != null && !Pattern.compile("[<>\"'\\\\/&%$#^*|{}\\[\\]~`=]").matcher(str).find();
    }
}
