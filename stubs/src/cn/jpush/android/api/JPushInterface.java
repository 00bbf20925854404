// Stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface), not the real one.
// No push server is contacted: it keeps the alias and the stopped state, and deliverNotification
// hands a message to the app as the push service would, as the notification-received broadcast.
// Test hooks: getAlias(), deliverNotification(...).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static String alias;
    private static boolean stopped;

    /** Nothing to connect to here. */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** The alias last set (for tests). */
    public static String getAlias() {
        return alias;
    }

    /** Session statistics in the real service; nothing is counted here. */
    public static void onResume(Context context) {
    }

    /** Session statistics in the real service; nothing is counted here. */
    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Delivers a notification to the app unless push is stopped. */
    public static void deliverNotification(Context context, String title, String message) {
        if (stopped) {
            return;
        }
        Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, message);
        context.sendBroadcast(intent);
    }
}
