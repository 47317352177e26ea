/*
 * Stand-in for the push SDK's click result, which no registry serves: it carries the custom
 * content of a clicked push.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final String mCustomContent;

	public XGPushClickedResult(String customContent) {
		mCustomContent = customContent;
	}

	public String getCustomContent() {
		return mCustomContent;
	}
}
