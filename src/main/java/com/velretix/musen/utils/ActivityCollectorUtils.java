/*
 * Static registry of activities; finishAll finishes each registered one that is not already
 * finishing, then empties the list.
 */
package com.velretix.musen.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 *  description :Activity管理, finishAll关闭所有登记的界面
 */
public class ActivityCollectorUtils {

    public static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the references, so activities added afterwards start a fresh list.
        activities.clear();
    }
}
