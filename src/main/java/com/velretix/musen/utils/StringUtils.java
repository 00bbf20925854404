/*
 * Two string helpers: one cuts a name before the last occurrence of a separator, the other treats
 * null and "" as empty.
 */
package com.velretix.musen.utils;

/**
 *  description :字符串工具类
 */
public class StringUtils {

    public static String  splitString(String name,String splitChar){
		int end = name.lastIndexOf(splitChar);
		// Example: "a.b.jpg" with "." gives "a.b"; a name without the separator comes back whole.
		return end < 0 ? name : name.substring(0, end);
	}

    public static boolean isNotEmpety(String str){
        return !("".equals(str) || null == str);
    }
}
