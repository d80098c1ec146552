package com.melririx.player.family.standaloneradio;

import com.melririx.player.model.configuration.devices.Airport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls the HTTP api of a custom speaker: the parameters are posted as JSON to
 * http://HOST:8989/api/ACTION and the answer is parsed as JSON. Returns null when the device does
 * not answer or the answer is no JSON, and {@link #EMPTY_RESPONSE} when it answers with an
 * empty body.
 */
public class LintechHttpApiHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(LintechHttpApiHandler.class);

	/**
	 * Returned (always this instance) for an empty answer, so callers can compare by identity.
	 */
	public static final JSONObject EMPTY_RESPONSE = new JSONObject();

	/** The port of the api, setting melririx.lintech.port. */
	private final String port = System.getProperty("melririx.lintech.port", "8989");

	private static final String CONFIG_ACTION = "v10/configure.action";
	private static final int CONFIG_ACTION_TIMEOUT = 10000;

	public JSONObject callDevice(Airport airport, JSONObject params, String action, int timeout) {
		return callUrl("http://" + airport.getHostName() + ":" + port + "/api/" + action, params, timeout);
	}

	public JSONObject callDeviceConfigAction(Airport airport, JSONObject params) {
		return callDevice(airport, params, CONFIG_ACTION, CONFIG_ACTION_TIMEOUT);
	}

	public JSONObject callUrl(String url, JSONObject params, int timeout) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LOGGER.warn("Device answered " + connection.getResponseCode() + " for " + url);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			String response = body.toString("UTF-8").trim();
			if (response.length() == 0) {
				return EMPTY_RESPONSE;
			}
			return new JSONObject(response);
		} catch (Exception e) {
			LOGGER.debug("Calling " + url + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
