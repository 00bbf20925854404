/*
 * Records the screen width in pixels into a static field each time an instance is constructed, so
 * static reads depend on a prior construction.
 */
package com.app.myTool.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸, 构造时记录屏幕宽度
 */
public class DisplayMetricsTool {

	private static int width;

	public DisplayMetricsTool(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
	}

	/**
	 * Returns 0 until an instance has been built, and the width from the latest construction after
	 * that.
	 */
	public static int getWidth() {
		return width;
	}
}
