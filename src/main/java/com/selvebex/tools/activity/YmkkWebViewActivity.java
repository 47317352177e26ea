/*
 * Hosts a full-screen WebView that loads the URL given in the launching Intent's "url" extra,
 * wrapped with a toolbar, a pop-up menu and a no-network placeholder. onCreate reads the extras
 * first, then wires the views and WebView settings; refresh builds a user agent, may set a cookie,
 * and loads the page, or shows the placeholder when offline. WebView callbacks fill shared fields:
 * the chrome client drives the progress bar and title, and after each page finishes an injected
 * script reports image URLs back into shareImageUrl. A Handler hides the progress bar half a
 * second after loading reaches 100.
 */
package com.selvebex.tools.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvebex.tefypc.R;
import com.selvebex.tools.util.HttpUtils;
import com.selvebex.tools.util.NetWorkHelper;
import com.selvebex.tools.util.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class YmkkWebViewActivity extends Activity {
	private View ymkk_webview_menu_bg;
	private LinearLayout ymkk_webview_top_ly;
	private ImageButton tools_close_ib;
	private RelativeLayout ymkk_webview_menu_rl;
	private ProgressDialog mProgressDialog;
	private ImageView empty_view;
	private WebView mWebView;
	private Intent intent;
	private TextView tools_title_tv;
	private String intentUrl;
	private ProgressBar webview_progressbar;
	/**
	 * Title kept for sharing; it is set from the "title" extra or, later, from each title the page
	 * reports.
	 */
	private String shareTitleString = "";
	private String shareImageUrl = "";
	protected boolean hasUpdate = false;
	private String titleString;
	/**
	 * One listener serves every clickable view and dispatches on the view id; each menu entry
	 * hides the menu before doing its work.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tools_back_ib:
				onBackPressed();
				break;
			case R.id.tools_close_ib:// 关闭
				finish();
				break;
			case R.id.empty_view:// 刷新
				refresh();
				break;
			case R.id.ymkk_webview_menu_bg:// 关闭菜单
			case R.id.share_cancel_tv:
				// Tapping the dimmed background or cancel only closes the menu; it never opens it.
				if (ymkk_webview_menu_rl.getVisibility() == View.VISIBLE) {
					ymkk_webview_menu_rl.setVisibility(View.GONE);
				}
				break;
			case R.id.option_empty_view:// 菜单
				// The menu button toggles the menu between GONE and VISIBLE.
				if (ymkk_webview_menu_rl.getVisibility() == View.GONE) {
					ymkk_webview_menu_rl.setVisibility(View.VISIBLE);
				} else {
					ymkk_webview_menu_rl.setVisibility(View.GONE);
				}
				break;
			case R.id.share_friend_rl:
				ymkk_webview_menu_rl.setVisibility(View.GONE);
				break;
			case R.id.share_weixin_rl:
				ymkk_webview_menu_rl.setVisibility(View.GONE);
				break;
			case R.id.ymkk_webview_copy_rl:
				ymkk_webview_menu_rl.setVisibility(View.GONE);
				// 复制网址
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the URL the activity was launched with, not the page currently shown
				// after in-page navigation.
				ClipData textCd = ClipData.newPlainText("url", intentUrl);
				clip.setPrimaryClip(textCd);
				break;
			case R.id.ymkk_webview_refresh_rl:// 刷新
				ymkk_webview_menu_rl.setVisibility(View.GONE);
				refresh();
				break;
			case R.id.ymkk_webview_open_rl:// 在浏览器中打开
				ymkk_webview_menu_rl.setVisibility(View.GONE);
				// With no intentUrl there is nothing to open.
				if (intentUrl == null) {
					break;
				}
				Uri uri = Uri.parse(intentUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ymkk_webview_main);
		// initIntent must run first, because refresh, called inside initWebViewSettings, reads
		// intentUrl and the title logic reads intent.
		initIntent();
		initWebViewSettings();
	}

	/** 初始化 */
	private void initIntent() {
		intent = getIntent();
		intentUrl = intent.getStringExtra("url");
	}

	/** 初始化WebView等 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewSettings() {
		ymkk_webview_top_ly = findViewById(R.id.ymkk_webview_top_ly);
		findViewById(R.id.tools_back_ib).setOnClickListener(listener);
		findViewById(R.id.ymkk_webview_copy_rl).setOnClickListener(listener);
		findViewById(R.id.ymkk_webview_refresh_rl).setOnClickListener(listener);
		findViewById(R.id.ymkk_webview_open_rl).setOnClickListener(listener);
		findViewById(R.id.share_friend_rl).setOnClickListener(listener);
		findViewById(R.id.share_weixin_rl).setOnClickListener(listener);
		findViewById(R.id.option_empty_view).setOnClickListener(listener);
		empty_view = findViewById(R.id.empty_view);
		empty_view.setOnClickListener(listener);
		webview_progressbar = findViewById(R.id.webview_progressbar);
		ymkk_webview_menu_rl = findViewById(R.id.ymkk_webview_menu_rl);
		// The menu background and cancel text are looked up inside the menu layout rather than the
		// whole window.
		ymkk_webview_menu_bg = ymkk_webview_menu_rl.findViewById(R.id.ymkk_webview_menu_bg);
		ymkk_webview_menu_bg.setOnClickListener(listener);
		ymkk_webview_menu_rl.findViewById(R.id.share_cancel_tv).setOnClickListener(listener);
		tools_title_tv = findViewById(R.id.tools_title_tv);
		tools_close_ib = findViewById(R.id.tools_close_ib);
		tools_close_ib.setOnClickListener(listener);
		mWebView = findViewById(R.id.webViewwarmtime);
		// Downloads are not saved by the WebView; the URL is handed to another app through
		// ACTION_VIEW.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			                            long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		WebSettings webSettings = mWebView.getSettings();
		// 支持javascript
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		//允许文件访问
		webSettings.setAllowFileAccess(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 设置加载进来的页面自适应手机屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Loading starts as soon as empty_view and mWebView have been found above, since refresh
		// needs both.
		refresh();

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				findImageUrl();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				if (url.startsWith("market://")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					result = true;
				}
				return result;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown again on every progress update; at 100 a message with what 0 is
				// posted so the Handler hides it 500 ms later.
				webview_progressbar.setVisibility(View.VISIBLE);
				webview_progressbar.setProgress(newProgress);
				if (newProgress == 100) {
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Empty titles are ignored; a page title reaches the toolbar only when no "title"
				// extra was given, so an explicit title always wins.
				if (!TextUtils.isEmpty(title)) {
					shareTitleString = title;
					if (TextUtils.isEmpty(titleString)) {
						tools_title_tv.setText(title);
					}

				}

			}

		});

		// The name "GetImageUrl" must match window.GetImageUrl in the script injected by
		// findImageUrl, or the callback never arrives.
		mWebView.addJavascriptInterface(new GetImageUrl(), "GetImageUrl");
		// The dialog cannot be cancelled by back or outside touches; onDestroy dismisses it if it
		// is still showing.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.loading));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Applied after refresh has started loading; a non-empty extra replaces both the toolbar
		// text and the share title.
		if (intent.hasExtra("title")) {
			titleString = intent.getStringExtra("title");
			if (!TextUtils.isEmpty(titleString)) {
				tools_title_tv.setText(titleString);
				shareTitleString = titleString;
			}
		}
	}

	private void refresh() {
		// When offline, a toast is shown, the placeholder becomes visible and the WebView turns
		// INVISIBLE, keeping its space; tapping the placeholder calls refresh again.
		if (NetWorkHelper.isNetworkConnected(this)) {
			empty_view.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			if (intentUrl != null) {
				StringBuilder sb = new StringBuilder();
				// The user agent is rebuilt from the default one on every refresh, so the suffix
				// appears once however often the page is refreshed.
				sb.append(WebSettings.getDefaultUserAgent(this)).append(HttpUtils.UA_NAME);
				// If the package lookup fails, the version part is skipped and "Android/" follows
				// UA_NAME directly; with versionName 1.2 and release 11 the suffix reads UA_NAME +
				// "/1.2 Android/11".
				try {
					PackageManager manager = this.getPackageManager();
					PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
					String version = info.versionName;
					sb.append("/").append(version).append(" ");
				} catch (Exception e) {
					e.printStackTrace();
				}
				sb.append("Android/").append(Build.VERSION.RELEASE);
				String userAgent = sb.toString();
				mWebView.getSettings().setUserAgentString(userAgent);
				// The cookie is set for intentUrl before loadUrl, so the first request can
				// already carry it. It is added only when the host passes isSelvebexHost and
				// the device id is non-empty.
				if (isSelvebexHost(intentUrl)) {
					CookieManager cookieManager = CookieManager.getInstance();
					TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String imeiString = TelephonyMgr.getDeviceId();
					if (!TextUtils.isEmpty(imeiString)) {
						StringBuilder sbCookie = new StringBuilder();
						sbCookie.append("imei=").append(imeiString);
						cookieManager.setCookie(intentUrl, sbCookie.toString());
					}
				}
				mWebView.loadUrl(intentUrl);
			} else {
				// A missing url extra loads the bundled 404 page instead.
				mWebView.loadUrl("file:///android_asset/404.html");
			}
		} else {
			ToastUtils.showMyToastCenter(this, getString(R.string.network_error));
			empty_view.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.INVISIBLE);
		}
	}

	private static boolean isSelvebexHost(String url) {
		String host = Uri.parse(url).getHost();
		// URLs with no host part, such as a plain path, give a null host and are rejected.
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals("selvebex.com") || host.endsWith(".selvebex.com");
	}

	public void findImageUrl() {
		// Runs after each page finishes. It collects the src of every img element and passes the
		// array to the "GetImageUrl" interface registered in initWebViewSettings. Pages with no
		// images make no call.
		mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img');"
			+ "if(objs.length>0){var urls=new Array();for(var i=0;i<objs.length;i++){urls[i]=objs[i].src;}window.GetImageUrl.setImageUrl(urls);}})()");
	}

	/**
	 * Instances are exposed to page JavaScript; only the annotated method is callable from script.
	 */
	private final class GetImageUrl {
		@JavascriptInterface
		public void setImageUrl(String[] objs) {
			// An empty or missing array leaves shareImageUrl unchanged.
			if ((null == objs) || (objs.length <= 0)) {
				return;
			}
			for (int i = 0; i < objs.length; i++) {
				String url = objs[i];
				if (!url.endsWith(".gif") && (url.startsWith("http"))) {
					shareImageUrl = url;
					return;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and finishes only when there is none; once the user
		// has gone back, the close button appears so they can leave in one tap.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			tools_close_ib.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	/** 关闭ProgressDialog */
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	public void onResume() {
		super.onResume();
		// Both analytics agents are notified here and in onPause, so the two calls stay paired per
		// visit.
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	/**
	 * Handles only what 0, posted from onProgressChanged, and hides the progress bar; other
	 * messages are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				webview_progressbar.setVisibility(View.GONE);
			}
		};
	};
}
