/*
 * Routing screen reached from the splash. onCreate stores the install time and registers for push,
 * and each onResume decides where to go. After a push notification click, the notification's
 * custom JSON may open a web page; otherwise the tool's WebViewActivity opens in a fresh task.
 */
package com.selvebex.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvebex.tools.settings.UiConfig;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsJumpActivity extends Activity{

	public static final String ACTION_OPEN_ARTICAL = "adding://adco/content";//插屏的外部打开指令
	public static final String ACTION_OPEN_ARTICAL_PUSH = "adding://adm";//push打开指令
	public static final String ACTION_OPEN_WEBVIEW = "adding://adco/webview";//H5

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every creation, so the stored install time is overwritten each time.
		UiConfig.setInstallTime(System.currentTimeMillis());
		XGPushManager.registerPush(this);
		Intent service = new Intent(this, XGPushService.class);
		startService(service);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Handle a click on a push notification, otherwise open the tool page
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if(click != null) {
			String customC = click.getCustomContent();
			JSONObject jsonObject;
			try {
				// Custom content that is not JSON is caught below; like null content, it opens nothing.
				if (customC == null) {
					return;
				}
				jsonObject = new JSONObject(customC);
				String typeS =  jsonObject.optString("type");
				if(!TextUtils.isEmpty(typeS) && typeS.equals("protocol")) {
					String actionCommand = jsonObject.optString("protocol");
					if(!TextUtils.isEmpty(actionCommand)) {
						if(actionCommand.startsWith(ACTION_OPEN_ARTICAL)){
							
						} else if(actionCommand.startsWith(ACTION_OPEN_WEBVIEW)){
							try {
								Intent intent = new Intent();
								intent.setClass(ToolsJumpActivity.this, YmkkWebViewActivity.class);
								// Takes everything after the first "url=" and URL-decodes it, so
								// "...?url=a%2Fb" opens "a/b". If "url=" is absent, indexOf gives
								// -1 and the cut starts at index 3.
								String url = actionCommand.substring(actionCommand.indexOf("url=")+4);
								String decodeUrlString = URLDecoder.decode(url, "utf-8");
								intent.putExtra("url", decodeUrlString);
								startActivity(intent);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else if(actionCommand.startsWith(ACTION_OPEN_ARTICAL_PUSH)) {
							
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else{
			Intent intent = new Intent(ToolsJumpActivity.this,WebViewActivity.class);
			intent.setAction("com.selvebex.tools.ACTION_TOOL_TAIERFAYUPINGCE");
			// NEW_TASK with CLEAR_TASK clears the current task, so this routing screen is removed
			// and Back does not return to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
