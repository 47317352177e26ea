/*
 * Drives the whole start path in one run. The launcher intent opens the splash, a tap on skip
 * leads through the jump screen to the tool screen, and the test checks that the tool screen shows
 * the evaluation page and its title. Each hop is built from the intent the previous screen fired,
 * through follow.
 */
package com.selvebex.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvebex.tefypc.R;
import com.selvebex.tools.activity.FirstEntryActivity;
import com.selvebex.tools.activity.ToolsJumpActivity;
import com.selvebex.tools.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher: splash, skip, jump, then the evaluation tool. */
public class AppLaunchTest extends AppTest {

	@Test
	public void launcherLeadsThroughSplashAndJumpToTheEvaluationTool() {
		// The intent is resolved from the manifest's launcher entry, as a home screen would
		// resolve it, instead of being built from a class name.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selvebex.tefypc");
		FirstEntryActivity splash = Robolectric.buildActivity(FirstEntryActivity.class, launch).setup().get();
		WebView page = splash.findViewById(R.id.first_entry_online_webview);
		System.out.println("splash: " + shadowOf(page).getLastLoadedUrl());

		splash.findViewById(R.id.first_entry_skip).performClick();
		ToolsJumpActivity jump = follow(splash, ToolsJumpActivity.class);
		System.out.println("jump: " + jump.getClass().getSimpleName());
		// The jump screen starts the tool during its own setup, so no click is needed before
		// following it.
		WebViewActivity tool = follow(jump, WebViewActivity.class);

		TextView title = tool.findViewById(R.id.tools_title_tv);
		String url = shadowOf(tool.<WebView>findViewById(R.id.maindetail_bottom_webview)).getLastLoadedUrl();
		System.out.println("tool: " + title.getText() + " " + url);
		assertEquals("file:///android_asset/evaluation.html", url);
		assertEquals("工具·胎儿发育评测", title.getText().toString());
	}
}
