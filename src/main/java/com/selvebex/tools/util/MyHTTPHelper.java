package com.selvebex.tools.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyHTTPHelper {

	/**
	 * Saves the body of a GET on url as localDir/fileName. A status other than 200 or a failed
	 * read throws IOException.
	 */
	public static void downloadFile(String localDir, String url, String fileName, Context context) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(new File(localDir, fileName))) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
		} finally {
			connection.disconnect();
		}
	}
}
