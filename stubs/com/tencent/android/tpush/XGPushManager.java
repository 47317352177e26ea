/*
 * Stand-in for the push SDK's manager, which no registry serves and whose server is not here:
 * registering does nothing, a tag that is set or deleted is only written to the log, and a push
 * counts as clicked when the activity's intent carries its custom content under
 * EXTRA_CUSTOM_CONTENT. A click is handed out once.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class XGPushManager {
	public static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.custom_content";

	public static void registerPush(Context context) {
	}

	public static void setTag(Context context, String tag) {
		Log.i("XGPushManager", "setTag " + tag);
	}

	public static void deleteTag(Context context, String tag) {
		Log.i("XGPushManager", "deleteTag " + tag);
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		String customContent = activity.getIntent().getStringExtra(EXTRA_CUSTOM_CONTENT);
		activity.getIntent().removeExtra(EXTRA_CUSTOM_CONTENT);
		return customContent == null ? null : new XGPushClickedResult(customContent);
	}
}
