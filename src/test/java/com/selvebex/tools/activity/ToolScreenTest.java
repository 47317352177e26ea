/*
 * Checks the tool screen, which maps an intent action to a bundled HTML page, a title and a logged
 * event. The tests also cover its more button, back handling, load-error page and the JavaScript
 * bridge that stores tool records. The CommonUtil helpers that open tools by id and fill the home
 * tool slots are covered too. Bridge work runs on AsyncTask and posts its answer back to the page
 * as a javascript url. So the tests run the executor inline and idle the main looper before
 * reading the last loaded url.
 */
package com.selvebex.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.tefypc.R;
import com.selvebex.tools.AppTest;
import com.selvebex.tools.util.CommonUtil;
import com.selvebex.tools.util.Tools;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The tool screen, its page bridge and opening tools by id. */
public class ToolScreenTest extends AppTest {
	static final String PREFIX = "com.selvebex.tools.";

	/**
	 * The action alone picks the tool, and no extras are passed.
	 */
	static WebViewActivity startTool(String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).setAction(action);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	static WebView page(WebViewActivity tool) {
		return tool.findViewById(R.id.maindetail_bottom_webview);
	}

	/**
	 * Returns the newest message logged under the MobclickAgent tag, which the event checks
	 * compare against.
	 */
	static String lastEvent() {
		return ShadowLog.getLogsForTag("MobclickAgent").get(ShadowLog.getLogsForTag("MobclickAgent").size() - 1).msg;
	}

	@Test
	public void eachActionLoadsItsPageWithItsTitleAndLogsItsEvent() {
		// Each row holds the action name after the prefix, the page name under android_asset, the
		// title string resource and the event name that should be logged.
		Object[][] tools = {
				{"ACTION_TOOL_TAIERFAYUPINGCE", "evaluation", R.string.assistants_taierfayupingce_tv, "taierfayupingce"},
				{"ACTION_TOOL_YUNQIJISUANQI", "expect", R.string.assistants_yunqijisuanqi_tv, "yunqijisuanqi"},
				{"ACTION_TOOL_TAIERTIZHONG", "foetusweight", R.string.assistants_taiertizhong_tv, "taiertizhong"},
				{"ACTION_MEASURE_SHENGNANSHENGNV", "foretab", R.string.assistants_shengnanshengnv_tv, "shengnanshengnv"},
				{"ACTION_TOOL_YUNQITIZHONG", "gestweight", R.string.assistants_yunqitizhong_tv, "yunqitizhong"},
				{"ACTION_TOOLS_TOOL_HCG", "hcg", R.string.assistants_hcg_tv, "hcg"},
				{"ACTION_TOOL_YUNTONG", "prog", R.string.assistants_yuntong_tv, "yuntong"},
				{"ACTION_MEASURE_TANGSHAICHA", "sods", R.string.assistants_tangshaicha_tv, "tangshaicha"},
				{"ACTION_TOOL_BCHAODAN", "typeblist", R.string.assistants_bichaodan_tv, "bichaodan"}};
		for (Object[] t : tools) {
			WebViewActivity tool = startTool(PREFIX + t[0]);
			assertEquals("file:///android_asset/" + t[1] + ".html", shadowOf(page(tool)).getLastLoadedUrl());
			// The title is the shared prefix string followed by the tool's own string.
			assertEquals(tool.getString(R.string.adding_mommy_prefix) + tool.getString((Integer) t[2]),
					tool.<TextView>findViewById(R.id.tools_title_tv).getText().toString());
			assertEquals("event " + t[3], lastEvent());
		}

		// An unknown action is logged under the screen's tag, with the action at the start of the
		// message.
		startTool(PREFIX + "ACTION_UNKNOWN");
		assertTrue(ShadowLog.getLogsForTag("WebViewActivity").get(0).msg.startsWith(PREFIX + "ACTION_UNKNOWN"));
	}

	@Test
	public void moreButtonOpensTheToolsAdWithTheToolId() {
		WebViewActivity tool = startTool(PREFIX + "ACTION_TOOL_YUNQIJISUANQI");
		tool.findViewById(R.id.tools_more).performClick();
		Intent ad = shadowOf(tool).getNextStartedActivity();
		assertEquals(YmkkWebViewActivity.class.getName(), ad.getComponent().getClassName());
		// The ad url carries the numeric id of the opened tool. YUNQIJISUANQI is tool 100016,
		// which the home slot test below also uses.
		assertEquals("http://www.appmaker.example/pa/toolsAd?toolId=100016", ad.getStringExtra("url"));
	}

	@Test
	public void backStepsThroughThePagesAndClosesOnTheFirstOne() {
		WebViewActivity tool = startTool(PREFIX + "ACTION_TOOL_TAIERFAYUPINGCE");
		WebView page = page(tool);
		// Two history entries let the back button step from the result page to the evaluation
		// page. On the first page, back finishes the screen.
		shadowOf(page).pushEntryToHistory("file:///android_asset/evaluation.html");
		shadowOf(page).pushEntryToHistory("file:///android_asset/result.html?week=3");

		tool.findViewById(R.id.tools_back_ib).performClick();
		assertEquals("file:///android_asset/evaluation.html", page.getUrl());
		assertFalse(tool.isFinishing());
		tool.onBackPressed();
		assertTrue(tool.isFinishing());
	}

	@Test
	public void loadErrorShows404AndReloadsOnErrorCodeOne() {
		WebViewActivity tool = startTool(PREFIX + "ACTION_TOOLS_TOOL_HCG");
		WebView page = page(tool);
		WebViewClient client = shadowOf(page).getWebViewClient();
		client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "lookup", "file:///android_asset/hcg.html");
		assertEquals("file:///android_asset/404.html", shadowOf(page).getLastLoadedUrl());
		// Error code 1 is treated as a retry and reloads the failing url instead of the 404 page.
		client.onReceivedError(page, 1, "retry", "file:///android_asset/hcg.html");
		assertEquals("file:///android_asset/hcg.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void bridgeSavesRemovesPeeksAndListsTheToolsRecords() {
		// AsyncTask work runs on the calling thread, so only the main looper posts remain to be
		// idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		WebViewActivity tool = startTool(PREFIX + "ACTION_TOOL_YUNQITIZHONG");
		WebViewActivity.JsObject bridge = (WebViewActivity.JsObject) shadowOf(page(tool)).getJavascriptInterface("selvebex");
		bridge.save("{\"w\":60}");
		bridge.save("{\"w\":61}");
		// Removal matches the exact JSON string, which leaves only the second record for peek.
		bridge.remove("{\"w\":60}");
		shadowOf(Looper.getMainLooper()).idle();
		bridge.peek();
		shadowOf(Looper.getMainLooper()).idle();
		// The record is passed to onPeek as a string argument inside a javascript url, with its
		// quotes escaped.
		assertEquals("javascript:onPeek(\"{\\\"w\\\":61}\")", shadowOf(page(tool)).getLastLoadedUrl());

		// A second screen for the same action lists the record the first one saved, so records
		// outlive the screen that saved them.
		WebViewActivity again = startTool(PREFIX + "ACTION_TOOL_YUNQITIZHONG");
		((WebViewActivity.JsObject) shadowOf(page(again)).getJavascriptInterface("selvebex")).list();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:onList([\"{\\\"w\\\":61}\"])", shadowOf(page(again)).getLastLoadedUrl());
	}

	@Test
	public void toolsClickOpensTheToolOfAnIdAndToastsFor100023() {
		WebViewActivity from = startTool(PREFIX + "ACTION_TOOL_YUNTONG");
		// Id 100018 opens the tool screen with the MEASURE_TANGSHAICHA action.
		CommonUtil.toolsClick(from, 100018);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(PREFIX + "ACTION_MEASURE_TANGSHAICHA", intent.getAction());

		// Id 100023 starts nothing and shows a centered toast instead. An unknown id such as 1
		// starts no activity.
		CommonUtil.toolsClick(from, 100023);
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("点击", ((TextView) toast.getView()).getText().toString());
		assertEquals(Gravity.CENTER, toast.getGravity());
		CommonUtil.toolsClick(from, 1);
		assertNull(shadowOf(from).getNextStartedActivity());
	}

	@Test
	public void homeToolsFillTheFreeSlotsAndAnswerHasTools() {
		// Ids fill the lowest free slot in turn, and a duplicate is not added again. So 100012,
		// 100016, 100012 fills slots 0 and 1 only.
		CommonUtil.addTools(100012);
		CommonUtil.addTools(100016);
		CommonUtil.addTools(100012);
		assertEquals("{\"0\":100012,\"1\":100016,\"2\":-1,\"3\":-1,\"4\":-1,\"5\":-1,\"6\":-1}",
				com.selvebex.tools.settings.UserConfig.getUserData().getToolsCollection());
		assertTrue(BaseToolsActivity.hasTools(100016));
		assertFalse(CommonUtil.hasTools(100008));

		// setTools replaces the whole collection, so 100016 is gone afterwards.
		CommonUtil.setTools(new ArrayList<>(Arrays.asList(new Tools(100008), new Tools(100001))));
		assertTrue(CommonUtil.hasTools(100008));
		assertFalse(CommonUtil.hasTools(100016));
	}
}
