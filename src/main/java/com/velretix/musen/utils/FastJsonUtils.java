/*
 * Wraps fastjson parsing of one object or a list into a given class, catching every exception so
 * callers get null instead of a thrown error.
 */
package com.velretix.musen.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 *  description :fastjson解析工具类
 */
public class FastJsonUtils {

    /**
     * 解析单个对象, 解析失败返回null
     */
    public static <T> T getPerson(String jsonString, Class<T> cls) {
        T t = null;
        // Malformed JSON or a type mismatch is caught and logged, so callers must check for null
        // before use.
        try {
            t = JSON.parseObject(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 解析对象列表, 解析失败返回null
     */
    public static <T> List<T> getPersonList(String jsonString, Class<T> cls) {
        List<T> list = null;
        try {
            list = JSON.parseArray(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
