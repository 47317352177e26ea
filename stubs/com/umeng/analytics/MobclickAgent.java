/*
 * Stand-in for Umeng's analytics agent, which no registry serves: page calls do nothing and an
 * event is only written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		Log.i("MobclickAgent", "event " + eventId);
	}
}
