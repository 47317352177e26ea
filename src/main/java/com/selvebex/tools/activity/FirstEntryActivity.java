/*
 * Shows a full-screen splash page from the app's bundled HTML in a WebView, then hands over to
 * ToolsJumpActivity. The page does not load until the first layout pass. At that point the user
 * agent gains the app version, and a device-ID cookie is set. When the page finishes, the logo
 * layer fades in. The screen is left through jump(), which is reached from the skip button, any
 * load error, or a link that starts with the jump command; every other link opens in
 * YmkkWebViewActivity. On the first run it also stores both first-open times in UiConfig.
 */
package com.selvebex.tools.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvebex.tefypc.R;
import com.selvebex.tools.settings.UiConfig;
import com.selvebex.tools.util.CommonUtil;
import com.selvebex.tools.util.HttpUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class FirstEntryActivity extends Activity {
	private WebView mWebView;
	private View mOnLineLogoLayout;//网络广告logo层
	private View mSkipButton;
	/**
	 * Prefix a page link uses to leave the splash. It is matched with startsWith, so anything may
	 * follow it.
	 */
	private static final String ACTION_COMMAND_JUMP = "adding://splash/finish";
	private static final String FIRST_ENTRY_HTML = "file:///android_asset/firstentry.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.firstentry);

		mOnLineLogoLayout = findViewById(R.id.first_entry_online_ly);
		mWebView = findViewById(R.id.first_entry_online_webview);
		mSkipButton = findViewById(R.id.first_entry_skip);
		mSkipButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jump();
			}
		});

		// Both first-open times are set on the first launch only, while they are still unset.
		if (UiConfig.getTopYmtcFirstTime() == 0) {
			UiConfig.setTopYmtcFirstTime(System.currentTimeMillis());
		}
		if (UiConfig.getTopYmkkFirstTime() == 0) {
			UiConfig.setTopYmkkFirstTime(System.currentTimeMillis());
		}

		WebViewClient webViewClient = new WebViewClient() {

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any page load error goes on to ToolsJumpActivity, as the skip button does.
				jump();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs on every finished page load, so the fade-in restarts each time.
				FirstEntryActivity.this.mOnLineLogoLayout.setVisibility(View.VISIBLE);
				FirstEntryActivity.this.mOnLineLogoLayout.startAnimation(AnimationUtils
								.loadAnimation(FirstEntryActivity.this.getApplicationContext(), R.anim.alpha_in));
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Once finish() has run, later link loads are ignored, so no second jump or web
				// activity is started.
				if(!isFinishing()) {
					if(url.startsWith(ACTION_COMMAND_JUMP)) {
						jump();
					} else {
						Intent intent = new Intent();
						intent.setClass(FirstEntryActivity.this, YmkkWebViewActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				}
				// Returning true means the WebView itself never navigates: each link is either a
				// jump or opens in YmkkWebViewActivity.
				return true;
			}
		};

		mWebView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = mWebView.getSettings();
		mWebView.getSettings().setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		mWebView.setWebViewClient(webViewClient);
		
		// Loading waits for the first layout pass. The listener removes itself at once, so the
		// set-up below runs only once.
		mWebView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						
						String urlString = FIRST_ENTRY_HTML + HttpUtils.getWebViewParameterString();
						StringBuilder agentBuilder = new StringBuilder();
						// Worked case: a default agent "X", UA_NAME "N", version "1.2" and Android
						// "9" give "XN/1.2 Android/9". If the package lookup throws, the version
						// part is dropped, giving "XNAndroid/9".
						agentBuilder.append(mWebView.getSettings().getUserAgentString());
						agentBuilder.append(HttpUtils.UA_NAME);
				        try {
				            PackageManager manager = getPackageManager();
				            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				            String version = info.versionName;
				            agentBuilder.append("/").append(version).append(" ");
				        } catch (Exception e) {
				        	e.printStackTrace();
				        }
						agentBuilder.append("Android/").append(Build.VERSION.RELEASE);
						String userAgent = agentBuilder.toString();
						mWebView.getSettings().setUserAgentString(userAgent);

						// The cookie goes on the same URL that is loaded next, and it is set
						// before loadUrl so it is in place for that load. With an empty device ID,
						// no cookie is set.
						CookieManager cookieManager = CookieManager.getInstance(); 
						TelephonyManager tm = (TelephonyManager) FirstEntryActivity.this.getSystemService(Context.TELEPHONY_SERVICE); 
						String imeiString = tm.getDeviceId();
						if(!TextUtils.isEmpty(imeiString)) {
							StringBuilder cookieBuilder = new StringBuilder();
							cookieBuilder.append("imei=").append(imeiString);
							cookieManager.setCookie(urlString, cookieBuilder.toString());
						}
						mWebView.loadUrl(urlString);
					}
				});
	}
	
	/**
	 * Starts ToolsJumpActivity and finishes this screen. The fade transition is set right after
	 * finish() so it applies to this exit.
	 */
	private void jump() {
		Intent intent = new Intent();
		intent.setClass(FirstEntryActivity.this, ToolsJumpActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	public void onPause(){
		// Pairs with onResume so each analytics session is closed.
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	private void openTool(int toolid){
		CommonUtil.toolsClick(this, toolid);
	}
}
