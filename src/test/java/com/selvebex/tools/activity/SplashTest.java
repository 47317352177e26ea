/*
 * Checks the splash screen. It loads its bundled first-entry page into a WebView with the app
 * parameters, the user agent suffix and the device cookie. It moves on to the jump screen when the
 * page links to the finish protocol or fails to load. The splash also stores two first-open times.
 */
package com.selvebex.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvebex.tefypc.R;
import com.selvebex.tools.AppTest;
import com.selvebex.tools.settings.UiConfig;
import com.selvebex.tools.util.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash screen. */
public class SplashTest extends AppTest {

	/**
	 * Each call builds and sets up a new splash, so a second call shows what a repeated start
	 * does.
	 */
	static FirstEntryActivity startSplash() {
		return Robolectric.buildActivity(FirstEntryActivity.class).setup().get();
	}

	static WebViewClient client(FirstEntryActivity splash) {
		return shadowOf(splash.<WebView>findViewById(R.id.first_entry_online_webview)).getWebViewClient();
	}

	@Test
	public void loadsTheFirstEntryPageWithUserAgentCookieAndFirstOpenTimes() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		FirstEntryActivity splash = startSplash();

		WebView page = splash.findViewById(R.id.first_entry_online_webview);
		// The expected url is the asset path followed by whatever HttpUtils builds as the
		// parameter string, so the check does not depend on that string's content.
		String url = "file:///android_asset/firstentry.html" + HttpUtils.getWebViewParameterString();
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getUserAgentString().endsWith(" tools_100021/1.0 Android/" + Build.VERSION.RELEASE));
		assertEquals("imei=860000000000001", CookieManager.getInstance().getCookie(url));

		long ymtc = UiConfig.getTopYmtcFirstTime();
		long ymkk = UiConfig.getTopYmkkFirstTime();
		assertNotEquals(0, ymtc);
		assertNotEquals(0, ymkk);
		// The stored times are overwritten with 1 and 2, and a second start must leave them as
		// they are, so the first-open times are kept once set.
		UiConfig.setTopYmtcFirstTime(1);
		UiConfig.setTopYmkkFirstTime(2);
		startSplash();
		assertEquals(1, UiConfig.getTopYmtcFirstTime());
		assertEquals(2, UiConfig.getTopYmkkFirstTime());
	}

	@Test
	public void finishedPageShowsTheLogoLayer() {
		FirstEntryActivity splash = startSplash();
		View logo = splash.findViewById(R.id.first_entry_online_ly);
		// The logo layer stays hidden until the page reports it has finished.
		assertEquals(View.GONE, logo.getVisibility());
		client(splash).onPageFinished(splash.findViewById(R.id.first_entry_online_webview), "file:///android_asset/firstentry.html");
		assertEquals(View.VISIBLE, logo.getVisibility());
	}

	@Test
	public void finishLinkJumpsWithAFadeAndOtherLinksOpenTheBrowser() {
		FirstEntryActivity splash = startSplash();
		WebView page = splash.findViewById(R.id.first_entry_online_webview);
		// An ordinary link is taken over by the splash and opens the browser screen with the link
		// as its url extra.
		assertTrue(client(splash).shouldOverrideUrlLoading(page, "https://selvebex.com/ad"));
		Intent browser = shadowOf(splash).getNextStartedActivity();
		assertEquals(YmkkWebViewActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("https://selvebex.com/ad", browser.getStringExtra("url"));

		// The finish protocol moves to the jump screen and finishes the splash, with the alpha_in
		// and alpha_out animations as the transition.
		assertTrue(client(splash).shouldOverrideUrlLoading(page, "adding://splash/finish"));
		assertEquals(ToolsJumpActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(R.anim.alpha_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.alpha_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void loadErrorGoesOnToTheJumpScreen() {
		FirstEntryActivity splash = startSplash();
		// A failed load of the bundled page still leads on to the jump screen and finishes the
		// splash.
		client(splash).onReceivedError(splash.findViewById(R.id.first_entry_online_webview), WebViewClient.ERROR_FILE_NOT_FOUND,
				"not found", "file:///android_asset/firstentry.html");
		assertEquals(ToolsJumpActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
