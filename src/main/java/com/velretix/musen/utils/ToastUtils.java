package com.velretix.musen.utils;

import android.content.Context;
import android.widget.Toast;

/**
 *  description :Toast工具类
 */
public class ToastUtils {

    public static void showShort(Context context, String message) {
        // A fragment that left its screen hands no context: nothing to show.
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 分享结果提示
     *
     * @param type 1:成功 2:失败 3:取消
     */
    public static void toastView(Context context, String message, int type) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
