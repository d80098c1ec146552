/*
 * Fetches a URL over HTTP and returns the whole body decoded as UTF-8; any status other than 200
 * fails with an IOException.
 */
package com.android.vtuner.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a reply of the radio directory as text.
 */
public class UrlConnectionService {

	/**
	 * Milliseconds, applied both to connecting and to each read (15 seconds).
	 */
	private static final int TIMEOUT = 15000;

	public static String getStringResponse(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			// The body is collected as raw bytes and decoded only at the end, so a multi-byte
			// character split across two reads stays intact.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
