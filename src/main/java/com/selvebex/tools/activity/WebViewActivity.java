/*
 * Hosts one of several bundled HTML tools in a WebView, choosing the page, title and analytics
 * event from the launching intent's action. Setup runs in a fixed order from onCreate: views are
 * bound, getintent fills mUrlname and firstIntentName, the WebView is configured and given the
 * selvebex bridge, then loadURL opens the asset page. Pages keep records through the bridge: save
 * and remove start background tasks that rewrite a JSON array kept in Settings under mUrlname.
 * list and peek hand data back by running JavaScript callbacks on the UI thread. The shared
 * mUrlname and firstIntentName also decide where back navigation stops.
 */
package com.selvebex.tools.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.tefypc.R;
import com.selvebex.tools.settings.Settings;
import com.selvebex.tools.util.MyHTTPHelper;
import com.selvebex.tools.util.NetWorkHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseToolsActivity {
	NetWorkHelper mHelper = new NetWorkHelper();
	private DeleteAsynTask mDeleteAsynTask;
	private Activity mActivity;
	private StartAsynTask mStartAsynTask;
	private int toolID = -1;
	private int week = -1;
	private String firstIntentName;
	private TextView tools_title_tv;
	private ImageButton tools_back_ib;
	private LinearLayout webview_main_ly;
	private WebView mWebView;
	private String mUrlname;
	private SaveAsynTask mSaveAsynTask;
	private String resend;
	/**
	 * Runs on the thread that built the activity. Message 0 carries the record just stored by
	 * SaveAsynTask, which is kept in resend so a later peek can return it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				resend = (String) msg.obj;
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.fetalmovementdetail);
		initViews();
	}

	/**
	 * The database and the app cache share one folder under the app cache dir. JavaScript and DOM
	 * storage have to be on for the asset pages and their bridge calls to work.
	 */
	private void initWebViews() {
		String cacheDirPath = getCacheDir().getAbsolutePath() + "/localfetalMovement";
		mWebView.getSettings().setAppCacheEnabled(true);// 启用H5缓存

		mWebView.getSettings().setJavaScriptEnabled(true);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setLightTouchEnabled(true);// 设置用触摸反馈
		mWebSettings.setSupportZoom(true);

		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(true);
		mWebView.setHapticFeedbackEnabled(false);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setDatabasePath(cacheDirPath);
		mWebView.getSettings().setAppCachePath(cacheDirPath);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开窗口

		webSettings.setAllowFileAccess(true); // 设置允许访问文件数据
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});

		// Pages reach JsObject as the global "selvebex"; its annotated methods are called on a
		// WebView background thread, not the UI thread.
		mWebView.addJavascriptInterface(new JsObject(), "selvebex");

	}

	private void initViews() {
		webview_main_ly = findViewById(R.id.webview_main_ly);
		mWebView = findViewById(R.id.maindetail_bottom_webview);
		tools_title_tv = findViewById(R.id.tools_title_tv);

		NetWorkHelper.getNetworkType(this);

		mWebView.setWebViewClient(new WebViewClient() {
			int itype = NetWorkHelper.getNetworkType(mActivity);

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					String urlname = getLastString(url);
					if (urlname.contains("?")) {
						mUrlname = urlname.substring(0, urlname.indexOf("?"));
						String query = urlname.substring(urlname.indexOf("?"), urlname.length());
						Uri.decode(query);
					}
					mWebView.loadUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Error code 1 retries the failing URL; any other code shows the bundled 404 page.
				if (errorCode == 1) {
					mWebView.loadUrl(failingUrl);
				} else {
					mWebView.loadUrl("file:///android_asset/404.html");
				}
			}

		});

		tools_back_ib = findViewById(R.id.tools_back_ib);
		tools_back_ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});

		// This has to run after tools_title_tv is bound, since it sets the title. It also has to
		// run before loadURL, which builds the page path from the mUrlname set here.
		getintent();
		webview_main_ly.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				webview_main_ly.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// The bridge and the settings are installed before the first load, so the opening page can
		// call selvebex right away.
		initWebViews();
		loadURL();
	}

	/**
	 * Each known action sets toolID, the page name, the name that stops back navigation and a
	 * prefixed title, and logs an analytics event. An unknown action is only logged and leaves
	 * toolID at -1, which initTitleButton still receives. An empty action skips all of this.
	 */
	private void getintent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String titlePreFix = getString(R.string.adding_mommy_prefix);
		if (!TextUtils.isEmpty(action)) {
			if (action.equals("com.selvebex.tools.ACTION_TOOL_TAIERFAYUPINGCE")) {
				toolID = 100012;
				mUrlname = "evaluation";
				firstIntentName = "evaluation";
				tools_title_tv.setText(titlePreFix + getString(R.string.assistants_taierfayupingce_tv));
				MobclickAgent.onEvent(this, "taierfayupingce");
			} else if (action.equals("com.selvebex.tools.ACTION_TOOL_YUNQIJISUANQI")) {
				toolID = 100016;
				mUrlname = "expect";
				firstIntentName = "expect";
				tools_title_tv.setText(titlePreFix + getString(R.string.assistants_yunqijisuanqi_tv));
				MobclickAgent.onEvent(this, "yunqijisuanqi");
			} else if (action.equals("com.selvebex.tools.ACTION_TOOL_TAIERTIZHONG")) {
				toolID = 100006;
				mUrlname = "foetusweight";
				firstIntentName = "foetusweight";
				tools_title_tv.setText(titlePreFix + getString(R.string.assistants_taiertizhong_tv));
				MobclickAgent.onEvent(this, "taiertizhong");
			} else if (action.equals("com.selvebex.tools.ACTION_MEASURE_SHENGNANSHENGNV")) {
				toolID = 100017;
				mUrlname = "foretab";
				firstIntentName = "foretab";
				tools_title_tv.setText(titlePreFix + getString(R.string.assistants_shengnanshengnv_tv));
				MobclickAgent.onEvent(this, "shengnanshengnv");
			} else if (action.equals("com.selvebex.tools.ACTION_TOOL_YUNQITIZHONG")) {
				toolID = 100009;
				mUrlname = "gestweight";
				firstIntentName = "gestweight";
				tools_title_tv.setText(titlePreFix + getString(R.string.assistants_yunqitizhong_tv));
				MobclickAgent.onEvent(this, "yunqitizhong");
			} else if (action.equals("com.selvebex.tools.ACTION_TOOLS_TOOL_HCG")) {
				toolID = 100001;
				mUrlname = "hcg";
				firstIntentName = "hcg";
				tools_title_tv.setText(titlePreFix + getString(R.string.assistants_hcg_tv));
				MobclickAgent.onEvent(this, "hcg");
			} else if (action.equals("com.selvebex.tools.ACTION_TOOL_YUNTONG")) {
				toolID = 100002;
				mUrlname = "prog";
				firstIntentName = "prog";
				tools_title_tv.setText(titlePreFix + getString(R.string.assistants_yuntong_tv));
				MobclickAgent.onEvent(this, "yuntong");
			} else if (action.equals("com.selvebex.tools.ACTION_MEASURE_TANGSHAICHA")) {
				toolID = 100018;
				mUrlname = "sods";
				firstIntentName = "sods";
				tools_title_tv.setText(titlePreFix + getString(R.string.assistants_tangshaicha_tv));
				MobclickAgent.onEvent(this, "tangshaicha");
			} else if (action.equals("com.selvebex.tools.ACTION_TOOL_BCHAODAN")) {
				toolID = 100008;
				mUrlname = "typeblist";
				firstIntentName = "typeblist";
				tools_title_tv.setText(titlePreFix + getString(R.string.assistants_bichaodan_tv));
				MobclickAgent.onEvent(this, "bichaodan");
			} else {
				Log.e("WebViewActivity", action + "--------------------action");
			}
			initTitleButton(toolID);
		}
	}

	public void onBackPressed() {
		String url = mWebView.getUrl();
		if (TextUtils.isEmpty(url)) {
			finish();
		} else {
			if (mWebView.getUrl().contains("?")) {
				url = mWebView.getUrl().substring(0, mWebView.getUrl().indexOf("?"));
			}
			if (mWebView.getUrl().contains("404.html")) {
				finish();
			}
			if (!url.contains(firstIntentName)) {
				mWebView.goBack();
			} else {
				finish();
			}
		}
	}

	/**
	 * 异步保存
	 * 
	 * @param data
	 */
	private void SaveData(String data) {
		// A running save is asked to cancel before a new one starts, so mSaveAsynTask always
		// refers to the latest request.
		if (mSaveAsynTask != null && mSaveAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
			mSaveAsynTask.cancel(true);
			mSaveAsynTask = new SaveAsynTask();
			mSaveAsynTask.execute(data);
		} else {
			mSaveAsynTask = new SaveAsynTask();
			mSaveAsynTask.execute(data);
		}
	}

	private void loadURL() {
		if (week != -1) {
			mWebView.loadUrl("file:///android_asset/" + mUrlname + ".html?week=" + week);
		} else {
			mWebView.loadUrl("file:///android_asset/" + mUrlname + ".html");
		}
	}

	class SaveAsynTask extends AsyncTask<String, Void, String> {
		Dialog dialog = null;

		@Override
		protected void onPreExecute() {

			if (isCancelled()) {

			}
		}

		@Override
		protected void onPostExecute(final String result) {
			// A null result, from a failed parse or null data, leaves resend unchanged.
			if (result != null) {
				mHandler.obtainMessage(0, result).sendToTarget();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// The tool's records are one JSON array stored under the page name; the new one is
			// the newest, at the end.
			Settings settings = Settings.getInstance(getApplicationContext());
			try {
				JSONArray records = new JSONArray(settings.getString(mUrlname, "[]"));
				// The record is added as a string element at the end, so ["a"] with data b becomes
				// ["a","b"].
				records.put(params[0]);
				settings.putString(mUrlname, records.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return params[0];
		}
	}

	class DeleteAsynTask extends AsyncTask<String, Void, String> {
		Dialog dialog = null;

		@Override
		protected void onPreExecute() {

			if (isCancelled()) {

			}
		}

		@Override
		protected void onPostExecute(final String result) {

		}

		@Override
		protected String doInBackground(String... params) {
			// Drops the first record equal to the given data.
			Settings settings = Settings.getInstance(getApplicationContext());
			try {
				JSONArray records = new JSONArray(settings.getString(mUrlname, "[]"));
				// Stops at the first match, so indices stay valid after remove. The array is
				// written back even when nothing matched. Saved values are stored as strings, so
				// optString compares them directly.
				for (int i = 0; i < records.length(); i++) {
					if (params[0].equals(records.optString(i))) {
						records.remove(i);
						break;
					}
				}
				settings.putString(mUrlname, records.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	/**
	 * peek and list post their work to mHandler because WebView.loadUrl has to run on the UI
	 * thread. save and remove only start tasks.
	 */
	class JsObject {
		@JavascriptInterface
		public void save(final String data) {
			SaveData(data);
		}

		@JavascriptInterface
		public void peek() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Returns the last stored record to the page's onPeek, quoted as a JavaScript
					// string literal.
					mWebView.loadUrl("javascript:onPeek(" + JSONObject.quote(resend) + ")");
				}
			});
		}

		@JavascriptInterface
		public void list() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// The stored array text is pasted in unquoted, as a JavaScript array literal,
					// for onList.
					mWebView.loadUrl("javascript:onList(" + Settings.getInstance(mActivity).getString(mUrlname, "[]") + ")");
				}

			});
		}

		@JavascriptInterface
		public void remove(final String data) {
			DeleteData(data);
		}

	}

	public static String getLastString(String urlString) {
		String result = null;
		try {
			URL url = new URL(urlString);
			String[] splitStr = url.getFile().split("/");
			int len = splitStr.length;
			result = splitStr[len - 1];
		} catch (MalformedURLException e) {
			return result;
		}

		return result;
	}

	class StartAsynTask extends AsyncTask<String, Void, String> {
		Dialog dialog = null;

		@Override
		protected void onPreExecute() {

			if (isCancelled()) {

			}
		}

		@Override
		protected void onPostExecute(final String result) {

		}

		@Override
		protected String doInBackground(String... mUrlparams) {
			// Downloads the remote page for mUrlname into the app's files directory. An IO failure
			// is only logged, and the task always returns an empty string.
			String resultString = "";
			String localUrl = getApplicationContext().getFilesDir().getAbsolutePath();
			try {
				MyHTTPHelper.downloadFile(localUrl, "http://api.tools.example/fetalMovement/tool/" + mUrlname, mUrlname, getApplicationContext());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return resultString;
		}
	}

	/**
	 * 异步删除
	 * 
	 * @param data
	 */
	private void DeleteData(String data) {
		// Uses the same replace-the-running-task pattern as SaveData; deletes have no result to
		// report back to the page.
		if (mDeleteAsynTask != null && mDeleteAsynTask.getStatus() == AsyncTask.Status.RUNNING) {
			mDeleteAsynTask.cancel(true);
			mDeleteAsynTask = new DeleteAsynTask();
			mDeleteAsynTask.execute(data);
		} else {
			mDeleteAsynTask = new DeleteAsynTask();
			mDeleteAsynTask.execute(data);
		}
	}
}
