/*
 * Broadcast receiver that turns each received push notification into a FirstEventBean carrying the
 * alert text and posts it on the default EventBus; other actions are ignored.
 */
package com.velretix.musen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velretix.musen.bean.FirstEventBean;

import de.greenrobot.event.EventBus;

/**
 * Receives push notifications and tells Mine to show the earnings badge.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The alert extra may be absent, in which case the event carries null.
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			EventBus.getDefault().post(new FirstEventBean(intent.getStringExtra(JPushInterface.EXTRA_ALERT)));
		}
	}
}
