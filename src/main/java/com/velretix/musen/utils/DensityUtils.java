/*
 * Converts dp to pixels, rounding to nearest: 3dp at density 1.5 gives 4.5+0.5=5.
 */
package com.velretix.musen.utils;

import android.content.Context;

/**
 *  description :单位转换工具类
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
