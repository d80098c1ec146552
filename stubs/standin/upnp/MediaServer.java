/*
 * Stands in for a UPnP media server on the network: a device description, a ContentDirectory
 * (Browse with BrowseDirectChildren/BrowseMetadata, sorting and paging; Search with
 * dc:title contains) answering in DIDL-Lite, and the MP3 files of its tracks. It listens on
 * 127.0.0.1 only; install() points the app's UPnP stack at it (adds it to melririx.upnp.server),
 * so no SSDP is needed.
 */
package standin.upnp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MediaServer {
	public static final String FRIENDLY_NAME = "Stand-in Media Server";
	private static final String CD_TYPE = "urn:schemas-upnp-org:service:ContentDirectory:1";
	/**
	 * Search accepts only one dc:title contains "..." criterion and answers error 708 for anything
	 * else, such as the wildcard or class and derivedfrom expressions, whereas a real
	 * ContentDirectory accepts its full search grammar. collect also returns only tracks, never
	 * containers whose titles match.
	 */
	private static final Pattern TITLE_CONTAINS = Pattern.compile("dc:title\\s+contains\\s+\"((?:[^\"\\\\]|\\\\.)*)\"");

	private static MediaServer installed;

	/** An object of the directory: a container when children is not null, else a track. */
	private static class Entry {
		final String id, parentId, title, artist, album;
		final List<Entry> children;

		Entry(String id, String parentId, String title, String artist, String album, boolean container) {
			this.id = id; this.parentId = parentId; this.title = title; this.artist = artist; this.album = album;
			this.children = container ? new ArrayList<Entry>() : null;
		}
	}

	private final HttpServer http;
	private final String udn = "uuid:" + UUID.randomUUID();
	private final Map<String, Entry> objects = new LinkedHashMap<String, Entry>();
	private final byte[] mp3 = silentMp3(115);
	private final byte[] art = pixelPng();
	private int systemUpdateId = 1;

	public MediaServer() throws IOException {
		Entry root = add(null, "0", "root", null, null, true);
		Entry jazz = add(root, "1", "Jazz", null, null, true);
		add(jazz, "1.1", "Night Train", "Ella Stone", "Late Hours", false);
		add(jazz, "1.2", "Blue Hour", "Ella Stone", "Late Hours", false);
		add(jazz, "1.3", "Autumn Walk", "Sam Reed", "Seasons", false);
		Entry many = add(root, "2", "Collection", null, null, true);
		for (int i = 1; i <= 75; i++) {
			add(many, "2." + i, String.format(Locale.US, "Track %02d", i), "Various", "Collection", false);
		}
		// an empty folder, reached by its id only
		add(null, "empty", "Empty", null, null, true);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server (once) and adds it to the setting the UPnP stack reads. */
	public static synchronized MediaServer install() throws IOException {
		if (installed == null) {
			installed = new MediaServer();
		}
		addDescription(installed.base() + "desc.xml");
		return installed;
	}

	/** Adds a device description to the comma-separated setting melririx.upnp.server. */
	public static synchronized void addDescription(String url) {
		String servers = System.getProperty("melririx.upnp.server");
		System.setProperty("melririx.upnp.server", servers == null ? url : servers.contains(url) ? servers : servers + "," + url);
	}

	/** Named localhost: the app matches UPnP devices to speakers by host, and the speaker stand-ins are 127.0.0.1. */
	public String base() {
		return "http://localhost:" + http.getAddress().getPort() + "/";
	}

	private synchronized Entry add(Entry parent, String id, String title, String artist, String album, boolean container) {
		Entry e = new Entry(id, parent == null ? "-1" : parent.id, title, artist, album, container);
		objects.put(id, e);
		if (parent != null) {
			parent.children.add(e);
			systemUpdateId++;
		}
		return e;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.equals("/desc.xml")) {
				reply(ex, 200, "text/xml; charset=\"utf-8\"", description());
			} else if (path.equals("/cd.xml")) {
				reply(ex, 200, "text/xml; charset=\"utf-8\"", SCPD.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/cd/control") && "POST".equals(ex.getRequestMethod())) {
				control(ex);
			} else if (path.startsWith("/media/") && objects.containsKey(path.substring(7, path.length() - 4))) {
				reply(ex, 200, "audio/mpeg", mp3);
			} else if (path.equals("/art.png")) {
				reply(ex, 200, "image/png", art);
			} else {
				reply(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
		ex.close();
	}

	/**
	 * The description names /cd/event as the eventSubURL, but handle answers 404 there. A
	 * SUBSCRIBE for eventing therefore fails, unlike a real UPnP service, which accepts event
	 * subscriptions at that URL.
	 */
	private byte[] description() {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion>"
				+ "<device><deviceType>urn:schemas-upnp-org:device:MediaServer:1</deviceType>"
				+ "<friendlyName>" + FRIENDLY_NAME + "</friendlyName><manufacturer>standin</manufacturer>"
				+ "<modelName>MediaServer</modelName><UDN>" + udn + "</UDN><serviceList><service>"
				+ "<serviceType>" + CD_TYPE + "</serviceType><serviceId>urn:upnp-org:serviceId:ContentDirectory</serviceId>"
				+ "<SCPDURL>/cd.xml</SCPDURL><controlURL>/cd/control</controlURL><eventSubURL>/cd/event</eventSubURL>"
				+ "</service></serviceList></device></root>").getBytes(StandardCharsets.UTF_8);
	}

	private void control(HttpExchange ex) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(ex.getRequestBody())
				.getElementsByTagNameNS("*", "Body").item(0);
		Element action = firstElement(body);
		Map<String, String> in = new LinkedHashMap<String, String>();
		for (Node n = action.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) in.put(n.getLocalName(), n.getTextContent());
		}
		String name = action.getLocalName();
		List<Entry> found;
		synchronized (this) {
			Entry start = objects.get(name.equals("Search") ? in.get("ContainerID") : in.get("ObjectID"));
			if (start == null) {
				fault(ex, 701, "No such object");
				return;
			}
			if (name.equals("Browse") && "BrowseMetadata".equals(in.get("BrowseFlag"))) {
				found = new ArrayList<Entry>();
				found.add(start);
			} else if (name.equals("Browse") && "BrowseDirectChildren".equals(in.get("BrowseFlag")) && start.children != null) {
				found = new ArrayList<Entry>(start.children);
			} else if (name.equals("Search")) {
				Matcher m = TITLE_CONTAINS.matcher(in.get("SearchCriteria"));
				if (!m.matches()) {
					fault(ex, 708, "Unsupported or invalid search criteria");
					return;
				}
				found = new ArrayList<Entry>();
				collect(start, m.group(1).replaceAll("\\\\(.)", "$1").toLowerCase(Locale.ROOT), found);
			} else {
				fault(ex, 402, "Invalid Args");
				return;
			}
		}
		// Only a single +dc:title or -dc:title is honoured here; any other or comma-separated sort
		// criteria leave the order unchanged rather than sorting by each listed property. The
		// Filter argument is ignored, so every entry carries all its properties.
		String sort = in.get("SortCriteria");
		if (sort != null && sort.matches("[+-]dc:title")) {
			Comparator<Entry> byTitle = Comparator.comparing(e -> e.title.toLowerCase(Locale.ROOT));
			found.sort(sort.startsWith("-") ? byTitle.reversed() : byTitle);
		}
		int total = found.size();
		int from = Math.min(total, Integer.parseInt(in.get("StartingIndex")));
		long count = Long.parseLong(in.get("RequestedCount"));
		List<Entry> page = found.subList(from, count == 0 ? total : (int) Math.min(total, from + count));
		String xml = "<u:" + name + "Response xmlns:u=\"" + CD_TYPE + "\"><Result>" + escape(didl(page)) + "</Result>"
				+ "<NumberReturned>" + page.size() + "</NumberReturned><TotalMatches>" + total + "</TotalMatches>"
				+ "<UpdateID>" + systemUpdateId + "</UpdateID></u:" + name + "Response>";
		reply(ex, 200, "text/xml; charset=\"utf-8\"", envelope(xml));
	}

	private void collect(Entry from, String text, List<Entry> found) {
		for (Entry e : from.children) {
			if (e.children == null && e.title.toLowerCase(Locale.ROOT).contains(text)) found.add(e);
			if (e.children != null) collect(e, text, found);
		}
	}

	private String didl(List<Entry> entries) {
		StringBuilder sb = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
		for (Entry e : entries) {
			if (e.children != null) {
				sb.append("<container id=\"").append(escape(e.id)).append("\" parentID=\"").append(escape(e.parentId))
						.append("\" restricted=\"1\" childCount=\"").append(e.children.size()).append("\"><dc:title>")
						.append(escape(e.title)).append("</dc:title><upnp:class>object.container.storageFolder</upnp:class></container>");
			} else {
				sb.append("<item id=\"").append(escape(e.id)).append("\" parentID=\"").append(escape(e.parentId))
						.append("\" restricted=\"1\"><dc:title>").append(escape(e.title)).append("</dc:title><dc:creator>")
						.append(escape(e.artist)).append("</dc:creator><upnp:artist>").append(escape(e.artist))
						.append("</upnp:artist><upnp:album>").append(escape(e.album)).append("</upnp:album><upnp:albumArtURI>")
						.append(base()).append("art.png</upnp:albumArtURI><upnp:class>object.item.audioItem.musicTrack</upnp:class>")
						.append("<res protocolInfo=\"http-get:*:audio/mpeg:*\" size=\"").append(mp3.length).append("\">")
						.append(base()).append("media/").append(escape(e.id)).append(".mp3</res></item>");
			}
		}
		return sb.append("</DIDL-Lite>").toString();
	}

	private static void fault(HttpExchange ex, int code, String text) throws IOException {
		reply(ex, 500, "text/xml; charset=\"utf-8\"", envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring>"
				+ "<detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode>"
				+ "<errorDescription>" + text + "</errorDescription></UPnPError></detail></s:Fault>"));
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) return (Element) n;
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz stereo, with empty side info: digital silence. */
	private static byte[] silentMp3(int frames) {
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = 0x00;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < frames; i++) out.write(frame, 0, frame.length);
		return out.toByteArray();
	}

	private static byte[] pixelPng() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * The service description lists only Browse and Search, while ContentDirectory:1 also requires
	 * GetSearchCapabilities, GetSortCapabilities and GetSystemUpdateID. Calling one of those here
	 * sends no ObjectID, so the lookup finds nothing and the call gets fault 701.
	 */
	private static final String SCPD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><specVersion><major>1</major><minor>0</minor></specVersion><actionList>"
			+ action("Browse", new String[] {"ObjectID", "ObjectID", "BrowseFlag", "BrowseFlag"})
			+ action("Search", new String[] {"ContainerID", "ObjectID", "SearchCriteria", "SearchCriteria"})
			+ "</actionList><serviceStateTable>"
			+ variable("A_ARG_TYPE_ObjectID", "string") + variable("A_ARG_TYPE_BrowseFlag", "string")
			+ variable("A_ARG_TYPE_SearchCriteria", "string") + variable("A_ARG_TYPE_Filter", "string")
			+ variable("A_ARG_TYPE_SortCriteria", "string") + variable("A_ARG_TYPE_Index", "ui4")
			+ variable("A_ARG_TYPE_Count", "ui4") + variable("A_ARG_TYPE_UpdateID", "ui4") + variable("A_ARG_TYPE_Result", "string")
			+ "</serviceStateTable></scpd>";

	private static String action(String name, String[] firstArgs) {
		StringBuilder sb = new StringBuilder("<action><name>" + name + "</name><argumentList>");
		String[] args = {firstArgs[0], firstArgs[1], firstArgs[2], firstArgs[3], "Filter", "Filter", "StartingIndex", "Index",
				"RequestedCount", "Count", "SortCriteria", "SortCriteria"};
		for (int i = 0; i < args.length; i += 2) sb.append(argument(args[i], "in", args[i + 1]));
		String[] out = {"Result", "Result", "NumberReturned", "Count", "TotalMatches", "Count", "UpdateID", "UpdateID"};
		for (int i = 0; i < out.length; i += 2) sb.append(argument(out[i], "out", out[i + 1]));
		return sb.append("</argumentList></action>").toString();
	}

	private static String argument(String name, String direction, String type) {
		return "<argument><name>" + name + "</name><direction>" + direction + "</direction><relatedStateVariable>A_ARG_TYPE_"
				+ type + "</relatedStateVariable></argument>";
	}

	private static String variable(String name, String type) {
		return "<stateVariable sendEvents=\"no\"><name>" + name + "</name><dataType>" + type + "</dataType></stateVariable>";
	}
}
