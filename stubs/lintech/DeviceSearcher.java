// Stand-in for the speaker vendor's device search library (lintech, not served). It searches the
// hosts named by the setting melririx.lintech.search (comma separated, none by default) by asking
// each one's HTTP api (port: setting melririx.lintech.port, default 8989) for its device info,
// reports answering devices to the handlers at the end of each search window and, on later rounds,
// those that stopped answering.
package lintech;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeviceSearcher {

	public interface ServiceHandler {
		void foundService(LintechDeviceInfo info);

		void removedService(LintechDeviceInfo info);
	}

	private static final long SEARCH_INTERVAL = 10000;
	/** Answers are collected for this long before a search round reports them. */
	private static final long SEARCH_WINDOW = 2000;

	private final List<ServiceHandler> handlers = new ArrayList<ServiceHandler>();
	private final Map<String, LintechDeviceInfo> found = new HashMap<String, LintechDeviceInfo>();
	private Thread searchThread;

	public synchronized void addServiceHandler(ServiceHandler handler) {
		handlers.add(handler);
	}

	public synchronized void runSearch(Context context) {
		if (searchThread != null) {
			return;
		}
		searchThread = new Thread("lintech-search") {
			@Override
			public void run() {
				while (!isInterrupted()) {
					try {
						Thread.sleep(SEARCH_WINDOW);
						searchOnce();
						Thread.sleep(SEARCH_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		searchThread.setDaemon(true);
		searchThread.start();
	}

	private void searchOnce() {
		String hosts = System.getProperty("melririx.lintech.search", "");
		for (String host : hosts.split(",")) {
			host = host.trim();
			if (host.length() == 0) {
				continue;
			}
			String name = queryName(host);
			LintechDeviceInfo known = found.get(host);
			if (name != null && (known == null || !known.getName().equals(name))) {
				if (known != null) {
					notifyHandlers(known, false);
				}
				LintechDeviceInfo info = new LintechDeviceInfo(name, host);
				found.put(host, info);
				notifyHandlers(info, true);
			} else if (name == null && known != null) {
				found.remove(host);
				notifyHandlers(known, false);
			}
		}
	}

	private void notifyHandlers(LintechDeviceInfo info, boolean added) {
		List<ServiceHandler> copy;
		synchronized (this) {
			copy = new ArrayList<ServiceHandler>(handlers);
		}
		for (ServiceHandler handler : copy) {
			if (added) {
				handler.foundService(info);
			} else {
				handler.removedService(info);
			}
		}
	}

	private String queryName(String host) {
		HttpURLConnection connection = null;
		try {
			String port = System.getProperty("melririx.lintech.port", "8989");
			connection = (HttpURLConnection) new URL("http://" + host + ":" + port + "/api/v10/configure.action").openConnection();
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			OutputStream out = connection.getOutputStream();
			out.write("{\"action\":\"query\"}".getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			JSONObject deviceInfo = new JSONObject(body.toString("UTF-8")).getJSONObject("deviceinfo");
			return deviceInfo.getString("devicename");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
