/*
 * Stand-in for TalkingData's analytics agent, which no registry serves: it keeps the calls the app
 * makes and reports nothing anywhere.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

	public static void init(Context context) {
	}

	public static void setReportUncaughtExceptions(boolean report) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
