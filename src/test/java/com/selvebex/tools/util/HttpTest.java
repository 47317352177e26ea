/*
 * Runs HttpUtils and MyHTTPHelper against a JDK HttpServer bound to loopback on a free port, which
 * is started before each test and stopped after it. Each path is registered through answer, whose
 * handler appends the request's User-Agent, Cookie and body to seen, adds any header pairs it was
 * given, and returns a fixed status and body. The tests then check what each helper returns and
 * what it sent, read from seen. Push tag changes are checked through the log lines that the push
 * manager writes under the XGPushManager tag, and the tag time stored in UiConfig.
 */
package com.selvebex.tools.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.selvebex.tools.AppTest;
import com.selvebex.tools.settings.UiConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** HttpUtils and MyHTTPHelper against a server on loopback. */
public class HttpTest extends AppTest {
	HttpServer server;
	String base;
	List<String> seen = new ArrayList<>();
	/**
	 * Form sent by every POST; its single non-ASCII value shows how the body is encoded.
	 */
	Context app = RuntimeEnvironment.getApplication();
	List<NameValuePair> form = Arrays.asList(new BasicNameValuePair("q", "孕"));

	/**
	 * Extra arguments are header name and value pairs, so an odd count would run past the array.
	 */
	void answer(String path, int status, String body, String... headers) {
		server.createContext(path, exchange -> {
			// A missing header comes back as null and is joined as the text null; a GET with no
			// body leaves the last part empty.
			seen.add(exchange.getRequestHeaders().getFirst("User-Agent") + "|" + exchange.getRequestHeaders().getFirst("Cookie")
					+ "|" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < headers.length; i += 2) {
				exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	List<String> pushTagLog() {
		List<String> tags = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XGPushManager")) {
			tags.add(item.msg);
		}
		return tags;
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when building base.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		answer("/json", 200, "{\"a\":1}");
		answer("/array", 200, "[1]");
		answer("/missing", 404, "nope");
		answer("/broken", 500, "oops");
		answer("/tags", 200, "ok", "X-AD-PushTagAdd", "a,b", "X-AD-PushTagDelete", "c,d");
		answer("/addonly", 200, "ok", "X-AD-PushTagAdd", "a");
		answer("/lines", 200, "one\ntwo\nthree\n");
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void getReturnsOnlyJsonObjectsAndSendsUserAgentAndCookie() {
		// The test device id is expected to reach the server as the imei cookie.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals(1, HttpUtils.httpGet(base + "/json", app).optInt("a"));
		assertEquals("tools_100021/1.0 Android/" + Build.VERSION.RELEASE + "|imei=860000000000001|", seen.get(0));
		// A body that is JSON but not an object, and a 404, both give null.
		assertNull(HttpUtils.httpGet(base + "/array", app));
		assertNull(HttpUtils.httpGet(base + "/missing", app));
	}

	@Test
	public void postSendsTheFormAndTakesPushTagsAtMostHourly() {
		// This response carries only the add header, so the stored tag time stays 0 and no tag is
		// applied.
		assertEquals("ok", HttpUtils.httpPost(base + "/addonly", form, app));
		assertEquals(0, UiConfig.getLastAddTagTime());
		// The body is whatever follows the last bar in the recorded line: the form value
		// URL-encoded as UTF-8.
		assertEquals("q=%E5%AD%95", seen.get(0).substring(seen.get(0).lastIndexOf('|') + 1));

		assertEquals("ok", HttpUtils.httpPost(base + "/tags", form, app));
		long tagged = UiConfig.getLastAddTagTime();
		assertFalse(tagged == 0);
		// Deletions come before additions, each in header order.
		assertEquals(Arrays.asList("deleteTag c", "deleteTag d", "setTag a", "setTag b"), pushTagLog());
		// Moving the stored time back one second still leaves it within the hour, so the second
		// post changes neither the time nor the log.
		UiConfig.setLastAddTagTime(tagged - 1000);
		HttpUtils.httpPost(base + "/tags", form, app);
		assertEquals(tagged - 1000, UiConfig.getLastAddTagTime());
		assertEquals(4, pushTagLog().size());
		assertNull(HttpUtils.httpPost(base + "/missing", form, app));
	}

	@Test
	public void postWithHeaderTellsNormalFrom404AndNoUaPostSendsNoAgent() {
		// A 200 is marked normal and a 404 keeps its body marked error; a 500 gives two nulls.
		assertArrayEquals(new String[] {"ok", "normal"}, HttpUtils.httpPostWithHeader(base + "/tags", form, app));
		assertArrayEquals(new String[] {"nope", "error"}, HttpUtils.httpPostWithHeader(base + "/missing", form, app));
		assertArrayEquals(new String[] {null, null}, HttpUtils.httpPostWithHeader(base + "/broken", form, app));

		assertEquals("ok", HttpUtils.httpPostNoUA(base + "/tags", form, app));
		// The last recorded request is the no-agent post, and its User-Agent lacks the app prefix.
		assertFalse(seen.get(seen.size() - 1).contains("tools_"));
	}

	@Test
	public void staticPageKeepsItsLinesAndIsEmptyOnError() {
		// Lines are joined with newlines and the final newline is dropped; an error status gives
		// an empty string.
		assertEquals("one\ntwo\nthree", HttpUtils.getStaticPageByUrl(base + "/lines"));
		assertEquals("", HttpUtils.getStaticPageByUrl(base + "/missing"));
	}

	@Test
	public void downloadWritesTheBodyAndFailsOnAnErrorStatus() throws Exception {
		File dir = app.getFilesDir();
		MyHTTPHelper.downloadFile(dir.getAbsolutePath(), base + "/lines", "page", app);
		assertEquals("one\ntwo\nthree\n", new String(Files.readAllBytes(new File(dir, "page").toPath()), StandardCharsets.UTF_8));
		// A 404 throws IOException and leaves no file behind.
		assertThrows(java.io.IOException.class, () -> MyHTTPHelper.downloadFile(dir.getAbsolutePath(), base + "/missing", "gone", app));
		assertFalse(new File(dir, "gone").exists());
	}
}
