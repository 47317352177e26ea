/*
 * Exercises the in-app browser screen, which is opened through an intent with optional url and
 * title extras. The tests cover the loaded page, the user agent and device cookie, the offline
 * empty view, the option menu rows, back and close, links handed to other apps, and the progress
 * bar. Each test builds a fresh activity with open and reads the page through its WebView shadow.
 * The shadow records loaded urls, clients and history.
 */
package com.selvebex.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvebex.tefypc.R;
import com.selvebex.tools.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser. */
public class BrowserTest extends AppTest {
	static final String URL = "https://m.selvebex.com/p?x=1";
	/**
	 * This is the suffix the screen appends to the system user agent. It carries the platform
	 * release of the running device.
	 */
	static final String UA_SUFFIX = " tools_100021/1.0 Android/" + Build.VERSION.RELEASE;

	/**
	 * Extras are left out when null, so tests can cover both a missing url and a missing title.
	 */
	static YmkkWebViewActivity open(String url, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YmkkWebViewActivity.class);
		if (url != null) {
			intent.putExtra("url", url);
		}
		if (title != null) {
			intent.putExtra("title", title);
		}
		return Robolectric.buildActivity(YmkkWebViewActivity.class, intent).setup().get();
	}

	static WebView page(YmkkWebViewActivity browser) {
		return browser.findViewById(R.id.webViewwarmtime);
	}

	static String title(YmkkWebViewActivity browser) {
		return browser.<TextView>findViewById(R.id.tools_title_tv).getText().toString();
	}

	/**
	 * Sets the id the telephony service returns, which ends up as the imei cookie value.
	 */
	static void setDeviceId(String id) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	@Test
	public void loadsTheUrlWithOneUserAgentSuffixAndTakesTheTitleExtraOverThePageTitle() {
		YmkkWebViewActivity browser = open(URL, "标题");
		WebView page = page(browser);
		assertEquals(URL, shadowOf(page).getLastLoadedUrl());
		// Refresh is tapped before the user agent is read. The two checks below then prove the
		// suffix sits at the end once and is not added again on a reload.
		browser.findViewById(R.id.ymkk_webview_refresh_rl).performClick();
		String userAgent = page.getSettings().getUserAgentString();
		assertTrue(userAgent.endsWith(UA_SUFFIX));
		assertEquals(userAgent.indexOf(UA_SUFFIX), userAgent.lastIndexOf(UA_SUFFIX));

		// A title extra wins over the title the page reports. Without one, the page title is
		// shown.
		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "页面");
		assertEquals("标题", title(browser));
		YmkkWebViewActivity untitled = open(URL, null);
		shadowOf(page(untitled)).getWebChromeClient().onReceivedTitle(page(untitled), "页面");
		assertEquals("页面", title(untitled));
	}

	@Test
	public void imeiCookieGoesOnlyToSelvebexAndItsSubdomains() {
		setDeviceId("860000000000001");
		// The bare domain and any subdomain get the cookie. A host that only ends with the same
		// letters does not, and neither does one that has the domain as its leading labels.
		String[] hosts = {"selvebex.com", "a.b.selvebex.com", "xselvebex.com", "selvebex.com.other.org"};
		boolean[] gets = {true, true, false, false};
		for (int i = 0; i < hosts.length; i++) {
			// Cookies are cleared each round, so a cookie set for an earlier host cannot satisfy
			// the check.
			CookieManager.getInstance().removeAllCookies(null);
			String url = "https://" + hosts[i] + "/p";
			open(url, null);
			assertEquals(hosts[i], gets[i], "imei=860000000000001".equals(CookieManager.getInstance().getCookie(url)));
		}
	}

	@Test
	public void noUrlShows404AndOpensNothingInTheBrowser() {
		YmkkWebViewActivity browser = open(null, null);
		// Without a url the bundled 404 page is shown, and the open-in-browser row then starts
		// nothing.
		assertEquals("file:///android_asset/404.html", shadowOf(page(browser)).getLastLoadedUrl());
		browser.findViewById(R.id.ymkk_webview_open_rl).performClick();
		assertNull(shadowOf(browser).getNextStartedActivity());
	}

	@Test
	public void noNetworkShowsTheToastAndTheEmptyViewWhoseTapRetries() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so it can be put back before the retry.
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		YmkkWebViewActivity browser = open(URL, null);
		View empty = browser.findViewById(R.id.empty_view);
		assertEquals(browser.getString(R.string.network_error), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
		// Offline, the page is hidden but keeps its space (INVISIBLE rather than GONE), and
		// nothing is loaded into it.
		assertEquals(View.INVISIBLE, page(browser).getVisibility());
		assertNull(shadowOf(page(browser)).getLastLoadedUrl());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// A tap on the empty view retries. With the network back, the tap hides the empty view and
		// loads the url.
		empty.performClick();
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals(URL, shadowOf(page(browser)).getLastLoadedUrl());
	}

	@Test
	public void menuTogglesAndEachRowDoesItsWorkAndClosesIt() {
		YmkkWebViewActivity browser = open(URL, null);
		View menu = browser.findViewById(R.id.ymkk_webview_menu_rl);
		// option_empty_view acts as the menu button, and each tap flips the menu between shown and
		// gone.
		View toggle = browser.findViewById(R.id.option_empty_view);
		toggle.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		toggle.performClick();
		assertEquals(View.GONE, menu.getVisibility());

		int[] rows = {R.id.ymkk_webview_copy_rl, R.id.ymkk_webview_refresh_rl, R.id.ymkk_webview_open_rl,
				R.id.share_friend_rl, R.id.share_weixin_rl, R.id.share_cancel_tv, R.id.ymkk_webview_menu_bg};
		// A different page is loaded first. The checks after the loop then show that copy, refresh
		// and open use the url from the intent, not the page currently shown.
		page(browser).loadUrl("about:blank");
		// Every row closes the menu after its tap, including the share rows, cancel and the
		// background.
		for (int row : rows) {
			toggle.performClick();
			browser.findViewById(row).performClick();
			assertEquals(View.GONE, menu.getVisibility());
		}
		ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(URL, shadowOf(page(browser)).getLastLoadedUrl());
		Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(URL, view.getDataString());
	}

	@Test
	public void backStepsThroughHistoryAndShowsCloseWhichFinishes() {
		YmkkWebViewActivity browser = open(URL, null);
		View close = browser.findViewById(R.id.tools_close_ib);
		assertEquals(View.GONE, close.getVisibility());
		shadowOf(page(browser)).pushEntryToHistory(URL);
		shadowOf(page(browser)).pushEntryToHistory("https://m.selvebex.com/next");
		browser.findViewById(R.id.tools_back_ib).performClick();
		assertEquals(URL, page(browser).getUrl());
		// The close button appears once the page has gone back, and a tap on it finishes the
		// screen.
		assertEquals(View.VISIBLE, close.getVisibility());
		assertFalse(browser.isFinishing());
		close.performClick();
		assertTrue(browser.isFinishing());

		YmkkWebViewActivity noHistory = open(URL, null);
		// With no history, back finishes the screen at once.
		noHistory.onBackPressed();
		assertTrue(noHistory.isFinishing());
	}

	@Test
	public void marketLinksAndDownloadsGoToActionView() {
		YmkkWebViewActivity browser = open(URL, null);
		WebView page = page(browser);
		// An ordinary web link stays in the page and starts nothing. Market links and downloads
		// are handed to ACTION_VIEW.
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://selvebex.com/x"));
		assertNull(shadowOf(browser).getNextStartedActivity());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=a.b"));
		assertEquals("market://details?id=a.b", shadowOf(browser).getNextStartedActivity().getDataString());

		shadowOf(page).getDownloadListener().onDownloadStart("https://selvebex.com/a.apk", "ua", "", "application/vnd.android.package-archive", 10);
		Intent download = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://selvebex.com/a.apk", download.getDataString());
	}

	@Test
	public void progressBarHidesHalfASecondAfterReaching100() {
		YmkkWebViewActivity browser = open(URL, null);
		WebView page = page(browser);
		View bar = browser.findViewById(R.id.webview_progressbar);
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The main looper is advanced by hand. At 499 ms the bar is still shown, and at 500 ms it
		// is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(View.GONE, bar.getVisibility());
	}
}
