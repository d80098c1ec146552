/*
 * Tracks which custom speakers need a firmware update and serves the bundled firmware files to
 * them over a small HTTP server. The constructor registers on the device list and checks every
 * Airport already there; later add, change and remove events keep speakersWithUpdate current.
 * startFirmwareDownloadServer binds a socket on a free port, fills firmwareVersions with the two
 * download addresses and answers each connection on a thread of its own;
 * stopFirmwareDownloadServer closes the socket and empties the map. getFirmwareUpdateAddress and
 * getFirmwareFileSize share lastFirmwareFile, so the size always refers to the file the last
 * address named.
 */
package com.eldanix.player.ui;

import android.content.Context;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.model.spatial.Stage;
import com.melririx.ui.util.MelririxUtilities;

import de.allevel.fxl.modeling.ModelEvent;
import de.allevel.fxl.modeling.ModelListenerIf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * App specific features of the WHD app: the firmware update state of each custom speaker, the
 * download server that hands the bundled firmware (assets/firmware) to a speaker, and the demo
 * mode chosen in the assistant. Billing is not used: nothing here sets a purchase or featured flag.
 */
public class WhdFeatureController implements ModelListenerIf {

	private static final Logger LOGGER = LoggerFactory.getLogger(WhdFeatureController.class);

	private static final String LATEST_FIRMWARE_VERSION = "3.6.1";
	private static final String LATEST_FIRMWARE_VERSION_HBM11 = "4.1.0";
	/** HBM11 based speakers run the 4.x firmware line. */
	private static final String HBM11_VERSION_PREFIX = "4.";
	/**
	 * The names carry the version, giving whd-3.6.1.bin and hbm11-4.1.0.bin; these two are the
	 * only names serveFirmware answers with content.
	 */
	private static final String FIRMWARE_FILE = "whd-" + LATEST_FIRMWARE_VERSION + ".bin";
	private static final String FIRMWARE_FILE_HBM11 = "hbm11-" + LATEST_FIRMWARE_VERSION_HBM11 + ".bin";
	/**
	 * Prefix for the asset path, so the standard file opens as firmware/whd-3.6.1.bin.
	 */
	private static final String FIRMWARE_ASSET_FOLDER = "firmware/";

	/**
	 * Firmware label to download address, filled while the download server runs.
	 */
	public static final Map<String, String> firmwareVersions = Collections.synchronizedMap(new TreeMap<String, String>());

	/**
	 * Used to open the firmware assets; setContext can replace it after construction.
	 */
	private Context context;
	private boolean demoModeEnabled;
	/**
	 * Every access synchronizes on the set itself, while the controller's synchronized methods
	 * lock the controller, a different object.
	 */
	private final Set<Airport> speakersWithUpdate = new HashSet<Airport>();

	/**
	 * Null while no server runs; getDownloadAddress then returns null, and
	 * startFirmwareDownloadServer checks it to avoid a second server.
	 */
	private ServerSocket downloadServer;
	/**
	 * Starts as the standard file, so getFirmwareFileSize has a file to measure before any address
	 * was asked for.
	 */
	private String lastFirmwareFile = FIRMWARE_FILE;

	public WhdFeatureController(AirSuite model, Stage stage, WhdActivity activity) {
		this.context = activity;
		model.getConfiguration().getDevices().addModelListener(this);
		for (AbstractDevice device : model.getConfiguration().getDevices().getDevice()) {
			if (device instanceof Airport) {
				updateState((Airport) device);
			}
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDemoModeEnabled(boolean enabled) {
		LOGGER.debug("Demo mode: " + enabled);
		this.demoModeEnabled = enabled;
	}

//- FIRMWARE ---------------------------------------------------------------------------------------------

	/**
	 * True when the speaker reports a version older than the latest of its firmware line. An
	 * unknown or pending ("...") version never has an update.
	 */
	public boolean isFirmwareUpdateAvailable(Airport airport) {
		String version = airport.getDeviceVersion();
		if (version == null || "...".equals(version)) {
			return false;
		}
		// The firmware line follows the version itself: 4.0.2 starts with "4." and is compared to
		// 4.1.0, so it has an update; 3.6.1 compares equal to 3.6.1, so it has none.
		return MelririxUtilities.compareVersions(version, getLatestFirmwareVersion(isHbm11Device(version))) < 0;
	}

	public boolean isFirmwareForAnySpeakerAvailable() {
		// Only reads the set that updateState keeps; no versions are compared here.
		synchronized (speakersWithUpdate) {
			return !speakersWithUpdate.isEmpty();
		}
	}

	public boolean isHbm11Device(String version) {
		// Only the prefix counts: "4.0.2" matches, while "3.6.1" and null do not.
		return version != null && version.startsWith(HBM11_VERSION_PREFIX);
	}

	public String getLatestFirmwareVersion(boolean hbm11) {
		return hbm11 ? LATEST_FIRMWARE_VERSION_HBM11 : LATEST_FIRMWARE_VERSION;
	}

	public String getLatestFirmwareVersionsAsText() {
		// Gives "3.6.1 / 4.1.0 (HBM11)".
		return LATEST_FIRMWARE_VERSION + " / " + LATEST_FIRMWARE_VERSION_HBM11 + " (HBM11)";
	}

	/**
	 * The address on the download server of the latest firmware of the line; the server must run.
	 */
	public synchronized String getFirmwareUpdateAddress(boolean hbm11) {
		// Remembered so that the next getFirmwareFileSize measures the same file.
		lastFirmwareFile = hbm11 ? FIRMWARE_FILE_HBM11 : FIRMWARE_FILE;
		// Gives null while the server is down, but lastFirmwareFile is updated anyway.
		return getDownloadAddress(lastFirmwareFile);
	}

	/**
	 * Size in bytes of the firmware file the last {@link #getFirmwareUpdateAddress(boolean)} named.
	 */
	public synchronized long getFirmwareFileSize() {
		// A failed open returns 0; a read that fails midway returns the bytes counted so far.
		long size = 0;
		try {
			InputStream in = context.getAssets().open(FIRMWARE_ASSET_FOLDER + lastFirmwareFile);
			byte[] buffer = new byte[8192];
			int read;
			// The size is found by reading the asset to its end and adding up each chunk.
			while ((read = in.read(buffer)) != -1) {
				size += read;
			}
			in.close();
		} catch (IOException e) {
			LOGGER.error("Firmware file not found: " + lastFirmwareFile, e);
		}
		return size;
	}

//- DOWNLOAD SERVER --------------------------------------------------------------------------------------

	public synchronized void startFirmwareDownloadServer() {
		// A second call while a server runs keeps the first server and its port.
		if (downloadServer != null) {
			return;
		}
		try {
			// Port 0 lets the system pick a free port, with up to 10 queued connections; the
			// socket is bound to the same address that goes into the download links.
			final ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName(getServerHost()));
			downloadServer = server;
			Thread thread = new Thread("firmware-download-server") {
				@Override
				public void run() {
					// stopFirmwareDownloadServer's close makes accept throw; the catch swallows
					// that, and the loop then ends because the socket is closed.
					while (!server.isClosed()) {
						try {
							final Socket socket = server.accept();
							// One thread per connection, so a slow download does not hold up
							// accepting the next speaker.
							new Thread("firmware-download") {
								@Override
								public void run() {
									serveFirmware(socket);
								}
							}.start();
						} catch (IOException e) {
							// closed by stopFirmwareDownloadServer
						}
					}
				}
			};
			// A daemon thread does not keep the process alive on its own.
			thread.setDaemon(true);
			thread.start();
			// The labels are "3.6.1" and "4.1.0 HBM11"; the TreeMap keeps them sorted by label.
			firmwareVersions.put(LATEST_FIRMWARE_VERSION, getDownloadAddress(FIRMWARE_FILE));
			firmwareVersions.put(LATEST_FIRMWARE_VERSION_HBM11 + " HBM11", getDownloadAddress(FIRMWARE_FILE_HBM11));
			// With an empty file name, the logged address ends in the port and a slash.
			LOGGER.debug("Firmware download server started: " + getDownloadAddress(""));
		} catch (IOException e) {
			LOGGER.error("Could not start the firmware download server", e);
		}
	}

	public synchronized void stopFirmwareDownloadServer() {
		if (downloadServer != null) {
			try {
				downloadServer.close();
			} catch (IOException ignored) {
			}
			// Reset so a later start binds anew, and so getDownloadAddress returns null in the
			// meantime.
			downloadServer = null;
			// The links are dropped because their port is no longer served.
			firmwareVersions.clear();
			LOGGER.debug("Firmware download server stopped.");
		}
	}

	private String getDownloadAddress(String file) {
		if (downloadServer == null) {
			return null;
		}
		// For port 41234 and whd-3.6.1.bin this gives http, the host, :41234/whd-3.6.1.bin.
		return "http://" + getServerHost() + ":" + downloadServer.getLocalPort() + "/" + file;
	}

	private void serveFirmware(Socket socket) {
		try {
			// ISO-8859-1 maps each byte to one char, which is enough for the request line and
			// headers.
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			String requestLine = reader.readLine();
			String line;
			// Reads up to the blank line that ends the headers; a request body is never read.
			while ((line = reader.readLine()) != null && line.length() > 0) {
				// skip the headers
			}
			OutputStream out = socket.getOutputStream();
			// From "GET /whd-3.6.1.bin HTTP/1.1" this takes the second token and drops its slash,
			// giving whd-3.6.1.bin.
			String file = requestLine == null ? "" : requestLine.split(" ")[1].substring(1);
			// Only GET for the two known names opens an asset; any other method or path gets a
			// 404.
			if (requestLine != null && requestLine.startsWith("GET ") && (FIRMWARE_FILE.equals(file) || FIRMWARE_FILE_HBM11.equals(file))) {
				InputStream in = context.getAssets().open(FIRMWARE_ASSET_FOLDER + file);
				// The whole file is buffered first so that the exact Content-Length can go in the
				// header.
				java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					content.write(buffer, 0, read);
				}
				in.close();
				// HTTP/1.0 with a Content-Length, then the socket is closed in finally, which ends
				// the body.
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + content.size() + "\r\n\r\n").getBytes("ISO-8859-1"));
				content.writeTo(out);
				LOGGER.debug("Firmware " + file + " sent to " + socket.getInetAddress());
			} else {
				out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
			}
			out.flush();
		} catch (Exception e) {
			// Any failure, including a malformed request line, ends only this connection; finally
			// still closes the socket.
			LOGGER.warn("Error sending firmware: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * The address speakers reach this device at (setting melririx.firmware.host), by default the
	 * first IPv4 address of a network interface that is up and no loopback.
	 */
	private static String getServerHost() {
		// Setting the system property skips interface detection entirely.
		String host = System.getProperty("melririx.firmware.host");
		if (host != null) {
			return host;
		}
		try {
			// Interfaces are taken in the order the system lists them; the first IPv4 address of
			// one that is up and not loopback wins, and IPv6 addresses are skipped.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface.isUp() && !networkInterface.isLoopback()) {
					for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
						if (address instanceof Inet4Address) {
							return address.getHostAddress();
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.warn("No network address found: " + e);
		}
		// Used when nothing matches or the lookup fails; the server is then reachable only from
		// this device.
		return "127.0.0.1";
	}

//- MODEL LISTENER ---------------------------------------------------------------------------------------

	private void updateState(Airport airport) {
		// Only available custom speakers count, so a speaker that goes offline leaves the set even
		// when its firmware is old.
		boolean update = airport.isCustomDevice() && airport.isAvailable() && isFirmwareUpdateAvailable(airport);
		synchronized (speakersWithUpdate) {
			if (update) {
				speakersWithUpdate.add(airport);
			} else {
				speakersWithUpdate.remove(airport);
			}
		}
	}

	@Override
	public void modelElementAdded(ModelEvent event) {
		// Checks the added speaker itself; the modelElementChanged call after it covers a part
		// added under a speaker.
		if (event.getModelPart() instanceof Airport) {
			updateState((Airport) event.getModelPart());
		}
		modelElementChanged(event);
	}

	@Override
	public void modelElementRemoved(ModelEvent event) {
		if (event.getModelPart() instanceof Airport) {
			// Removed whatever its version, so it stops counting at once.
			synchronized (speakersWithUpdate) {
				speakersWithUpdate.remove(event.getModelPart());
			}
		}
	}

	@Override
	public void modelElementChanged(ModelEvent event) {
		// A change to a part whose parent is a speaker re-checks that speaker.
		if (event.getParentPart() instanceof Airport) {
			updateState((Airport) event.getParentPart());
		}
	}
}
