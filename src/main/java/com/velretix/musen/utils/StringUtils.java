package com.velretix.musen.utils;

/**
 *  description :字符串工具类
 */
public class StringUtils {

    public static String  splitString(String name,String splitChar){
		return name.substring(0, name.lastIndexOf(splitChar));
	}

    public static boolean isNotEmpety(String str){
        return !("".equals(str) || null == str);
    }
}
