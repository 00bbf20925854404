/*
 * Thin wrappers that forward error and info messages straight to android.util.Log.
 */
package com.velretix.musen.utils;

import android.util.Log;

/**
 *  description :日志工具类
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
