/*
 * Formats a numeric string to two decimals, half-up, then drops one trailing zero.
 */
package com.velretix.musen.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 *  description :金额格式化工具类
 */
public class NumberUtils {

    /**
     * 保留两位小数, 至少保留一位: 0 -> "0.0", 70 -> "70.0", 12.25 -> "12.25"
     */
    public static String formatPrice(String price) {
        String s = new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
        // Only one zero is removed: 12.5 becomes "12.50" then "12.5". A null or non-numeric price
        // throws from BigDecimal.
        return s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
    }
}
