/*
 * Checks the jump screen that sits between the splash and the tools. A plain start records the
 * install time, starts the XG push service and opens the evaluation tool as the root of a new
 * task. A start from a clicked push reads the custom content JSON and opens only webview
 * protocols, which go to the browser with the decoded url.
 */
package com.selvebex.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvebex.tools.AppTest;
import com.selvebex.tools.settings.UiConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The jump screen. */
public class JumpTest extends AppTest {

	/**
	 * Builds the jump screen as if it had been started from a clicked push carrying the given
	 * custom content extra.
	 */
	static ToolsJumpActivity jumpWithPush(String customContent) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsJumpActivity.class);
		intent.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, customContent);
		return Robolectric.buildActivity(ToolsJumpActivity.class, intent).setup().get();
	}

	@Test
	public void plainLaunchStoresInstallTimeStartsPushAndOpensTheToolOnATaskOfItsOwn() {
		ToolsJumpActivity jump = Robolectric.buildActivity(ToolsJumpActivity.class).setup().get();
		assertNotEquals(0, UiConfig.getInstallTime());
		assertEquals(XGPushService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		Intent tool = shadowOf(jump).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), tool.getComponent().getClassName());
		assertEquals("com.selvebex.tools.ACTION_TOOL_TAIERFAYUPINGCE", tool.getAction());
		// Both flags must be set, so the tool replaces every earlier screen in its task.
		int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(clearTask, tool.getFlags() & clearTask);
	}

	@Test
	public void clickedWebviewPushOpensItsDecodedUrl() {
		ToolsJumpActivity jump = jumpWithPush(
				"{\"type\":\"protocol\",\"protocol\":\"adding://adco/webview?url=https%3A%2F%2Fselvebex.com%2Fa%3Fb%3D1\"}");
		YmkkWebViewActivity browser = follow(jump, YmkkWebViewActivity.class);
		assertEquals("https://selvebex.com/a?b=1", browser.getIntent().getStringExtra("url"));
	}

	@Test
	public void articlePushesAndContentThatIsNotJsonOpenNothing() {
		// Content and adm protocols start no activity, and neither does content that is not JSON.
		assertNull(shadowOf(jumpWithPush("{\"type\":\"protocol\",\"protocol\":\"adding://adco/content?id=1\"}")).getNextStartedActivity());
		assertNull(shadowOf(jumpWithPush("{\"type\":\"protocol\",\"protocol\":\"adding://adm?id=1\"}")).getNextStartedActivity());
		assertNull(shadowOf(jumpWithPush("not json")).getNextStartedActivity());
	}
}
