/*
 * Stands in for the vTuner internet radio directory and its stations' stream servers. It listens
 * on 127.0.0.1 only and answers the requests the radio library sends: the Blowfish token and the
 * login (loginXML.asp), FavXML, navXML LocationLevelTwo/GenreLevelTwo and the levels below,
 * localipus, buzz, RecentXML and Search, as ListOfItems XML paged by startitems/enditems. Every
 * list but the navXML levels wants a mac that decrypts to the device id followed by a token this
 * server issued; the links to the levels below carry the mac they were asked with. A
 * station's address (dynampls.asp) gives the stream's address in the body with urlInBody=true,
 * else redirects to it, and counts as recently played. The stream is a generated MPEG-1 audio
 * stream (a 344 Hz tone), sent in real time; stations marked ICY answer with the SHOUTcast
 * status line "ICY 200 OK". install() points WhdVTunerConstants at it (settings
 * melririx.vtuner.url and melririx.vtuner.backupUrl).
 */
package standin.vtuner;

import com.android.vtuner.blowfish.BlowFishAlg;
import com.eldanix.player.ui.WhdVTunerConstants;
import com.melririx.ui.view.datasource.vtuner.IVTunerConstants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RadioDirectoryServer {

	/** A station of the directory. */
	public static class Station {
		public final String id, name, country, genre, mime;
		public final boolean icy;

		Station(String id, String name, String country, String genre, String mime, boolean icy) {
			this.id = id; this.name = name; this.country = country; this.genre = genre; this.mime = mime; this.icy = icy;
		}
	}

	private static final String PATH = "/setupapp/whd/";
	private static final String BACKUP_PATH = "/setupapp/whd2/";
	private static final byte[] FRAME = layerOneFrame();
	private static final int FRAME_SAMPLES = 384;
	private static final int SAMPLE_RATE = 44100;

	private static RadioDirectoryServer installed;

	private final ServerSocket socket;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Station> stations = new LinkedHashMap<String, Station>();
	private final Set<String> issuedTokens = new HashSet<String>();
	private final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
	private final List<String> recent = new ArrayList<String>();

	public RadioDirectoryServer() throws IOException {
		add("1001", "Jazz Lounge Berlin", "Germany", "Jazz", "MP3", false);
		add("1002", "Rock Antenne Test", "Germany", "Rock", "MP3", false);
		add("1003", "Klassik Welle", "Germany", "Classical", "AAC", false);
		add("1004", "London Jazz Cafe", "United Kingdom", "Jazz", "MP3", true);
		add("1005", "Thames Talk", "United Kingdom", "News", "WMA", false);
		add("1006", "Brooklyn Rock", "United States", "Rock", "AAC", false);
		for (int i = 1; i <= 60; i++) {
			add(String.valueOf(2000 + i), String.format(Locale.US, "Pop Hits %02d", i), "United Kingdom", "Pop", "MP3", false);
		}
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread("vtuner-standin") {
			@Override
			public void run() {
				accept();
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/**
	 * Starts the server (once), points WhdVTunerConstants at it and returns it. The Blowfish key
	 * and init vector are the placeholders those constants give.
	 */
	public static synchronized RadioDirectoryServer install() throws IOException {
		if (installed == null) {
			installed = new RadioDirectoryServer();
		}
		System.setProperty("melririx.vtuner.url", installed.base() + PATH.substring(1));
		System.setProperty("melririx.vtuner.backupUrl", installed.base() + BACKUP_PATH.substring(1));
		return installed;
	}

	public String base() {
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	public synchronized void add(String id, String name, String country, String genre, String mime, boolean icy) {
		stations.put(id, new Station(id, name, country, genre, mime, icy));
	}

	/** The station ids the device with this id holds as favourites on the server. */
	public synchronized Set<String> favourites(String device) {
		Set<String> result = favourites.get(device);
		if (result == null) {
			result = new LinkedHashSet<String>(Collections.singleton("1001"));
			favourites.put(device, result);
		}
		return result;
	}

	/** The station ids most recently played first. */
	public synchronized List<String> recent() {
		return new ArrayList<String>(recent);
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				Thread handler = new Thread("vtuner-standin-client") {
					@Override
					public void run() {
						serve(client);
					}
				};
				handler.setDaemon(true);
				handler.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
			String requestLine = in.readLine();
			String line;
			while ((line = in.readLine()) != null && line.length() > 0) {
				// headers are not needed
			}
			OutputStream out = client.getOutputStream();
			if (requestLine == null || requestLine.split(" ").length < 2) {
				return;
			}
			String target = requestLine.split(" ")[1];
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> params = query(q < 0 ? "" : target.substring(q + 1));
			String base = base() + (path.startsWith(BACKUP_PATH) ? BACKUP_PATH : PATH).substring(1);
			if (path.startsWith("/stream/")) {
				stream(out, stations.get(path.substring(8)));
			} else if (path.endsWith("/dynampls.asp")) {
				Station station = played(params.get("id"));
				String streamUrl = base() + "stream/" + (station == null ? "" : station.id);
				if (station == null) {
					reply(out, "404 Not Found", "text/plain", "no such station");
				} else if ("true".equals(params.get("urlInBody"))) {
					reply(out, "200 OK", "text/plain", streamUrl);
				} else {
					out.write(("HTTP/1.0 302 Found\r\nLocation: " + streamUrl + "\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				}
			} else if (path.endsWith("/loginXML.asp") && params.containsKey("token")) {
				reply(out, "200 OK", "text/xml", "<EncryptedToken>" + BlowFishAlg.encodeBlowfish(key(), iv(), issueToken()) + "</EncryptedToken>");
			} else {
				// the directory levels (navXML) are asked for without a mac, as the constants give them
				String mac = params.get("mac") == null ? "" : params.get("mac");
				String device = mac.isEmpty() && path.endsWith("/navXML.asp") ? "" : device(mac);
				if (device == null) {
					reply(out, "403 Forbidden", "text/plain", "invalid mac");
				} else {
					List<String> items = list(path, params, device, base, mac);
					if (items == null) {
						reply(out, "404 Not Found", "text/plain", "unknown request");
					} else {
						reply(out, "200 OK", "text/xml", page(items, params));
					}
				}
			}
			out.flush();
		} catch (Exception e) {
			// the client went away
		} finally {
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	private synchronized String issueToken() {
		String token = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
		issuedTokens.add(token);
		return token;
	}

	/** The device id the mac carries in front of an issued token, or null for a wrong mac. */
	private synchronized String device(String mac) {
		if (mac == null || mac.isEmpty()) {
			return null;
		}
		try {
			String plain = BlowFishAlg.decodeBlowfish(key(), iv(), mac);
			for (String token : issuedTokens) {
				if (plain.endsWith(token) && plain.length() > token.length()) {
					return plain.substring(0, plain.length() - token.length());
				}
			}
		} catch (Exception e) {
			// not a mac of ours
		}
		return null;
	}

	private synchronized Station played(String id) {
		Station station = id == null ? null : stations.get(id);
		if (station != null) {
			recent.remove(id);
			recent.add(0, id);
		}
		return station;
	}

	/** The links to the levels below carry the mac of the request, so that the client pages them. */
	private synchronized List<String> list(String path, Map<String, String> params, String device, String base, String mac) {
		List<String> items = new ArrayList<String>();
		String nav = base + "asp/browsexml/navXML.asp?gofile=";
		if (path.endsWith("/loginXML.asp")) {
			items.add(dir("Countries", "Countries", nav + "LocationLevelTwo&mac=" + mac));
			items.add(dir("Genres", "Genres", nav + "GenreLevelTwo&mac=" + mac));
		} else if (path.endsWith("/FavXML.asp")) {
			for (String id : favourites(device)) {
				items.add(station(stations.get(id), base));
			}
		} else if (path.endsWith("/RecentXML.asp")) {
			for (String id : recent) {
				items.add(station(stations.get(id), base));
			}
		} else if (path.endsWith("/localipus.asp") || path.endsWith("/buzz.asp")) {
			for (Station s : stations.values()) {
				if (path.endsWith("/buzz.asp") || s.country.equals("Germany")) {
					items.add(station(s, base));
				}
			}
		} else if (path.endsWith("/Search.asp")) {
			String search = params.get("search") == null ? "" : params.get("search").toLowerCase(Locale.ROOT);
			for (Station s : stations.values()) {
				if (search.length() > 0 && s.name.toLowerCase(Locale.ROOT).contains(search)) {
					items.add(station(s, base));
				}
			}
		} else if (path.endsWith("/navXML.asp")) {
			String gofile = String.valueOf(params.get("gofile"));
			String country = params.get("country");
			String genre = params.get("genre");
			Set<String> names = new LinkedHashSet<String>();
			for (Station s : stations.values()) {
				if ((country == null || country.equals(s.country)) && (genre == null || genre.equals(s.genre))) {
					if (gofile.equals("Stations")) {
						items.add(station(s, base));
					} else if (gofile.equals("LocationLevelTwo") || gofile.equals("GenreLevelThree")) {
						names.add(s.country);
					} else if (gofile.equals("GenreLevelTwo") || gofile.equals("LocationLevelThree")) {
						names.add(s.genre);
					}
				}
			}
			for (String name : names) {
				String next;
				if (gofile.equals("LocationLevelTwo")) {
					next = "LocationLevelThree&country=" + encode(name);
				} else if (gofile.equals("GenreLevelTwo")) {
					next = "GenreLevelThree&genre=" + encode(name);
				} else {
					next = "Stations&country=" + encode(country != null ? country : name) + "&genre=" + encode(genre != null ? genre : name);
				}
				items.add(dir(name, name, nav + next + "&mac=" + mac));
			}
			if (items.isEmpty() && !gofile.equals("Stations")) {
				return null;
			}
		} else {
			return null;
		}
		return items;
	}

	private static String page(List<String> items, Map<String, String> params) {
		int start = params.containsKey("startitems") ? Integer.parseInt(params.get("startitems")) : 1;
		int end = params.containsKey("enditems") ? Integer.parseInt(params.get("enditems")) : items.size();
		StringBuilder sb = new StringBuilder("<ListOfItems>\n<ItemCount>").append(items.size()).append("</ItemCount>\n");
		for (int i = Math.max(start, 1); i <= Math.min(end, items.size()); i++) {
			sb.append(items.get(i - 1));
		}
		return sb.append("</ListOfItems>\n").toString();
	}

	private static String dir(String title, String iconTitle, String url) {
		String backup = url.replace(PATH, BACKUP_PATH);
		return "<Item><ItemType>Dir</ItemType>" + tag("Title", title) + tag("IconTitle", iconTitle) + tag("UrlDir", url)
				+ tag("UrlDirBackUp", backup) + "</Item>\n";
	}

	private String station(Station s, String base) {
		return "<Item><ItemType>Station</ItemType>" + tag("StationId", s.id) + tag("StationName", s.name)
				+ tag("StationUrl", base + "asp/func/dynampls.asp?ex45v=&id=" + s.id) + tag("StationDesc", s.genre)
				+ tag("Logo", "") + tag("StationFormat", s.genre) + tag("StationLocation", s.country)
				+ tag("StationBandWidth", "128") + tag("StationMime", s.mime) + tag("Relia", "5") + "</Item>\n";
	}

	private static String tag(String name, String value) {
		String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static String encode(String value) {
		return value.replace(" ", "%20");
	}

	private static Map<String, String> query(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void reply(OutputStream out, String status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(bytes);
	}

	/** Sends the tone until the client goes away: two seconds at once, then in real time. */
	private void stream(OutputStream out, Station station) throws IOException, InterruptedException {
		if (station == null) {
			reply(out, "404 Not Found", "text/plain", "no such stream");
			return;
		}
		String status = station.icy ? "ICY 200 OK" : "HTTP/1.0 200 OK";
		out.write((status + "\r\nContent-Type: audio/mpeg\r\nicy-name: " + station.name + "\r\nicy-br: 128\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		long started = System.currentTimeMillis();
		long sent = 0;
		while (true) {
			long due = 2000 + (System.currentTimeMillis() - started);
			ByteArrayOutputStream chunk = new ByteArrayOutputStream();
			while (sent * 1000 * FRAME_SAMPLES / SAMPLE_RATE < due) {
				chunk.write(FRAME);
				sent++;
			}
			out.write(chunk.toByteArray());
			out.flush();
			Thread.sleep(50);
		}
	}

	/**
	 * One MPEG-1 Layer I frame, 44.1 kHz stereo at 128 kbit/s (136 bytes): only subband 0 carries
	 * a constant sample on both channels, which the synthesis filter turns into a 344 Hz tone.
	 */
	private static byte[] layerOneFrame() {
		byte[] frame = new byte[136];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFF; // MPEG-1, Layer I, no CRC
		frame[2] = (byte) 0x40; // 128 kbit/s, 44.1 kHz, no padding
		frame[3] = (byte) 0x00; // stereo
		BitWriter bits = new BitWriter(frame, 32);
		for (int sb = 0; sb < 32; sb++) {
			bits.write(sb == 0 ? 3 : 0, 4); // left: 4 bit samples in subband 0
			bits.write(sb == 0 ? 3 : 0, 4); // right
		}
		bits.write(6, 6); // scale factors of subband 0
		bits.write(6, 6);
		for (int s = 0; s < 12; s++) {
			bits.write(13, 4);
			bits.write(13, 4);
		}
		return frame;
	}

	private static class BitWriter {
		private final byte[] target;
		private int position;

		BitWriter(byte[] target, int position) {
			this.target = target;
			this.position = position;
		}

		void write(int value, int count) {
			for (int i = count - 1; i >= 0; i--, position++) {
				if (((value >> i) & 1) != 0) {
					target[position / 8] |= (byte) (0x80 >> (position % 8));
				}
			}
		}
	}

	private static String key() {
		return constants().getBlowfishKey();
	}

	private static String iv() {
		return constants().getInitVector();
	}

	/** Read after install() has set the settings, so that the addresses point here. */
	private static IVTunerConstants constants() {
		return new WhdVTunerConstants();
	}
}
