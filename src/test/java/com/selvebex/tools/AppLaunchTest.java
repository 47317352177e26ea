package com.selvebex.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selvebex.tefypc.R;
import com.selvebex.tools.activity.FirstEntryActivity;
import com.selvebex.tools.activity.ToolsJumpActivity;
import com.selvebex.tools.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher: splash, skip, jump, then the evaluation tool. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

	static <T extends Activity> T follow(Activity from, Class<T> next) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	@Test
	public void launcherLeadsThroughSplashAndJumpToTheEvaluationTool() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selvebex.tefypc");
		FirstEntryActivity splash = Robolectric.buildActivity(FirstEntryActivity.class, launch).setup().get();
		System.out.println("splash: " + shadowOf(splash.<android.webkit.WebView>findViewById(R.id.first_entry_online_webview)).getLastLoadedUrl());

		splash.findViewById(R.id.first_entry_skip).performClick();
		ToolsJumpActivity jump = follow(splash, ToolsJumpActivity.class);
		WebViewActivity tool = follow(jump, WebViewActivity.class);

		TextView title = tool.findViewById(R.id.tools_title_tv);
		System.out.println("tool: " + title.getText() + " " + shadowOf(tool.<android.webkit.WebView>findViewById(R.id.maindetail_bottom_webview)).getLastLoadedUrl());
		assertEquals("file:///android_asset/evaluation.html",
				shadowOf(tool.<android.webkit.WebView>findViewById(R.id.maindetail_bottom_webview)).getLastLoadedUrl());
	}
}
