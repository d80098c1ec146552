// Stand-in for an AirPlay (RAOP) speaker, which can't be had here: a small RTSP/RAOP receiver on a
// loopback address (127.0.0.x) that announces itself as _raop._tcp by multicast DNS on the loopback
// interface only (its answers name its own 127.0.0.x address; nothing leaves the machine). It answers OPTIONS (with a Digest challenge when it has a password), POST /auth-setup,
// ANNOUNCE, SETUP, RECORD, SET_PARAMETER, GET_PARAMETER, FLUSH and TEARDOWN, each reply in one write;
// takes the RTP audio on its UDP port, decrypts it where the announce asks for AES, decodes the ALAC
// frames and keeps what it heard. A lost packet is asked for again on the client's control port.
// The rsaaeskey of the announce is wrapped with the speaker maker's private RSA key, which the
// stand-in lacks: it decrypts with the AES key it is given (by default the all-zero key).
package standin.speaker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AirPlaySpeaker {

	public static final String SERVICE_TYPE = "_raop._tcp.local.";
	private static final int MDNS_PORT = 5353;
	private static final InetAddress MDNS_GROUP = address("224.0.0.251");

	private final String name;
	private final InetAddress address;
	private final String password;
	private final byte[] aesKey;
	private final String macAddress;
	private ServerSocket rtspServer;
	private final Map<String, String> txt = new LinkedHashMap<String, String>();
	private MulticastSocket mdns;
	private final List<Socket> clients = new ArrayList<Socket>();
	private final List<String> requests = new ArrayList<String>();
	private final List<Double> volumes = new ArrayList<Double>();

	// the session the last SETUP opened
	private DatagramSocket audioSocket;
	private DatagramSocket controlSocket;
	private DatagramSocket timingSocket;
	private InetAddress clientAddress;
	private int clientControlPort;
	private byte[] aesIv;
	private int framesPerPacket = 352;
	private int expectedSeq = -1;
	private int dropNext;

	private int sessions;
	private int teardowns;
	private int authFailures;
	private int packets;
	private int resentPackets;
	private int syncPackets;
	private long frames;
	private double sumOfSquares;
	private long samples;
	private String progress;

	public AirPlaySpeaker(String name, String address, String password) throws IOException {
		this(name, address, password, new byte[16]);
	}

	public AirPlaySpeaker(String name, String address, String password, byte[] aesKey) throws IOException {
		this.name = name;
		this.address = InetAddress.getByName(address);
		this.password = password;
		this.aesKey = aesKey;
		byte[] mac = this.address.getAddress();
		this.macAddress = String.format("0011AA%02X%02X%02X", mac[1], mac[2], mac[3]);
	}

	/**
	 * Starts one speaker without a password on 127.0.0.1 and lets the app take its local address
	 * (discovery, RTSP, control and timing ports) on loopback.
	 */
	public static AirPlaySpeaker install() throws IOException {
		System.setProperty("melririx.localAddress", "127.0.0.1");
		AirPlaySpeaker speaker = new AirPlaySpeaker("Stand-in Speaker", "127.0.0.1", null);
		speaker.start();
		return speaker;
	}

	public void start() throws IOException {
		rtspServer = new ServerSocket(0, 10, address);
		Thread acceptor = new Thread("AirPlaySpeaker-" + name) {
			@Override
			public void run() {
				acceptLoop();
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();

		txt.put("txtvers", "1");
		txt.put("ch", "2");
		txt.put("cn", "0,1");
		txt.put("et", "0,1");
		txt.put("sr", "44100");
		txt.put("ss", "16");
		txt.put("tp", "UDP");
		txt.put("pw", password != null ? "true" : "false");
		// a model the vendor's device white-list names: WhdActivity lists only its vendor's speakers
		txt.put("am", "WHD Qube");
		mdns = new MulticastSocket(MDNS_PORT);
		mdns.setNetworkInterface(NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
		mdns.joinGroup(new InetSocketAddress(MDNS_GROUP, MDNS_PORT), mdns.getNetworkInterface());
		mdns.setTimeToLive(255);
		Thread responder = new Thread("AirPlaySpeaker-mdns") {
			@Override
			public void run() {
				answerQueries();
			}
		};
		responder.setDaemon(true);
		responder.start();
		announce();
		announce();
	}

	public void stop() throws IOException {
		mdns.close();
		rtspServer.close();
		dropConnection();
	}

	/** The DNS-SD name, "MAC@name". */
	public String getServiceName() {
		return macAddress + "@" + name;
	}

	public int getPort() {
		return rtspServer.getLocalPort();
	}

	/** Closes the RTSP connections and the audio ports of the session, as a speaker that lost power. */
	public synchronized void dropConnection() {
		for (Socket client : clients) {
			try {
				client.close();
			} catch (IOException e) {
				// closing only
			}
		}
		clients.clear();
		closeSession();
	}

	/** The next count audio packets are lost; each gap is asked for again on the control port. */
	public synchronized void dropNextPackets(int count) {
		dropNext = count;
	}

	/** Forgets what was heard so far (not the session). */
	public synchronized void resetHeard() {
		frames = 0;
		samples = 0;
		sumOfSquares = 0;
		packets = 0;
		resentPackets = 0;
		syncPackets = 0;
	}

	public synchronized List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	public synchronized Double getLastVolume() {
		return volumes.isEmpty() ? null : volumes.get(volumes.size() - 1);
	}

	public synchronized List<Double> getVolumes() {
		return new ArrayList<Double>(volumes);
	}

	public synchronized String getProgress() {
		return progress;
	}

	public synchronized int getSessions() {
		return sessions;
	}

	public synchronized int getTeardowns() {
		return teardowns;
	}

	public synchronized int getAuthFailures() {
		return authFailures;
	}

	public synchronized int getPackets() {
		return packets;
	}

	public synchronized int getResentPackets() {
		return resentPackets;
	}

	public synchronized int getSyncPackets() {
		return syncPackets;
	}

	/** Stereo frames decoded from the ALAC packets. */
	public synchronized long getFrames() {
		return frames;
	}

	/** RMS level of the decoded samples, 0 to 1. */
	public synchronized double getLevel() {
		return samples == 0 ? 0 : Math.sqrt(sumOfSquares / samples);
	}

	// ---- multicast DNS on the loopback interface

	private static InetAddress address(String ip) {
		try {
			return InetAddress.getByName(ip);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private String hostLabel() {
		return "standin-" + address.getHostAddress().replace('.', '-');
	}

	/** Answers every query that asks for _raop._tcp or for this speaker's names. */
	private void answerQueries() {
		byte[] buffer = new byte[9000];
		byte[] raop = "\u0005_raop".getBytes(StandardCharsets.US_ASCII);
		byte[] host = hostLabel().getBytes(StandardCharsets.US_ASCII);
		while (!mdns.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				mdns.receive(packet);
				boolean query = (buffer[2] & 0x80) == 0;
				if (query && (contains(buffer, packet.getLength(), raop) || contains(buffer, packet.getLength(), host))) {
					announce();
				}
			} catch (IOException e) {
				// closed
			}
		}
	}

	private static boolean contains(byte[] data, int length, byte[] part) {
		for (int i = 0; i + part.length <= length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return true;
			}
		}
		return false;
	}

	/** One response with the PTR, SRV, TXT and A records of this speaker. */
	private synchronized void announce() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 0, 0, (byte) 0x84, 0, 0, 0, 0, 4, 0, 0, 0, 0 });
		String service = "_raop._tcp.local";
		String instance = getServiceName() + "." + service;
		String host = hostLabel() + ".local";

		ByteArrayOutputStream rdata = new ByteArrayOutputStream();
		name(rdata, instance);
		record(out, service, 12, 0x0001, 4500, rdata.toByteArray());

		rdata = new ByteArrayOutputStream();
		rdata.write(new byte[] { 0, 0, 0, 0, (byte) (getPort() >> 8), (byte) getPort() });
		name(rdata, host);
		record(out, instance, 33, 0x8001, 120, rdata.toByteArray());

		rdata = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : txt.entrySet()) {
			byte[] pair = (entry.getKey() + "=" + entry.getValue()).getBytes(StandardCharsets.UTF_8);
			rdata.write(pair.length);
			rdata.write(pair);
		}
		record(out, instance, 16, 0x8001, 4500, rdata.toByteArray());

		record(out, host, 1, 0x8001, 120, address.getAddress());
		byte[] data = out.toByteArray();
		mdns.send(new DatagramPacket(data, data.length, MDNS_GROUP, MDNS_PORT));
	}

	private static void record(ByteArrayOutputStream out, String name, int type, int recordClass, int ttl, byte[] rdata)
			throws IOException {
		name(out, name);
		out.write(new byte[] { (byte) (type >> 8), (byte) type, (byte) (recordClass >> 8), (byte) recordClass,
				(byte) (ttl >> 24), (byte) (ttl >> 16), (byte) (ttl >> 8), (byte) ttl,
				(byte) (rdata.length >> 8), (byte) rdata.length });
		out.write(rdata);
	}

	/** A DNS name, label by label; the instance label may hold dots of its own only at its end. */
	private static void name(ByteArrayOutputStream out, String name) throws IOException {
		String[] labels;
		int service = name.indexOf("._raop._tcp.local");
		if (service > 0) {
			String[] rest = name.substring(service + 1).split("\\.");
			labels = new String[rest.length + 1];
			labels[0] = name.substring(0, service);
			System.arraycopy(rest, 0, labels, 1, rest.length);
		} else {
			labels = name.split("\\.");
		}
		for (String label : labels) {
			byte[] bytes = label.getBytes(StandardCharsets.UTF_8);
			out.write(bytes.length);
			out.write(bytes);
		}
		out.write(0);
	}

	// ---- RTSP

	private void acceptLoop() {
		while (!rtspServer.isClosed()) {
			try {
				final Socket client = rtspServer.accept();
				synchronized (this) {
					clients.add(client);
				}
				Thread handler = new Thread("AirPlaySpeaker-connection") {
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
		boolean authorized = password == null;
		String nonce = null;
		try {
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			String head;
			while ((head = readHead(in)) != null) {
				String[] lines = head.split("\r\n");
				String method = lines[0].split(" ")[0];
				Map<String, String> headers = new HashMap<String, String>();
				for (int i = 1; i < lines.length; i++) {
					int colon = lines[i].indexOf(':');
					if (colon > 0) {
						headers.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
					}
				}
				int length = headers.containsKey("Content-Length") ? Integer.parseInt(headers.get("Content-Length")) : 0;
				byte[] body = readBody(in, length);
				synchronized (this) {
					requests.add(method);
				}
				String cseq = headers.get("CSeq");

				if (!authorized) {
					String authorization = headers.get("Authorization");
					if (authorization != null && nonce != null && digestMatches(authorization, method, nonce)) {
						authorized = true;
					} else {
						if (authorization != null) {
							synchronized (this) {
								authFailures++;
							}
						}
						nonce = newNonce();
						reply(out, "401 Unauthorized", cseq, "WWW-Authenticate: Digest realm=\"raop\", nonce=\"" + nonce + "\"\r\n", null);
						continue;
					}
				}
				handle(client, out, method, cseq, headers, body);
			}
		} catch (IOException e) {
			// connection closed
		} finally {
			synchronized (this) {
				clients.remove(client);
			}
			try {
				client.close();
			} catch (IOException e) {
				// closing only
			}
		}
	}

	private void handle(Socket client, OutputStream out, String method, String cseq, Map<String, String> headers, byte[] body)
			throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if ("OPTIONS".equals(method)) {
			reply(out, "200 OK", cseq, "Public: ANNOUNCE, SETUP, RECORD, PAUSE, FLUSH, TEARDOWN, OPTIONS, GET_PARAMETER, SET_PARAMETER, POST\r\n", null);
		} else if ("POST".equals(method)) {
			// auth-setup: the answer carries a curve25519 public key of 32 bytes
			byte[] key = new byte[32];
			new SecureRandom().nextBytes(key);
			reply(out, "200 OK", cseq, "Content-Type: application/octet-stream\r\n", key);
		} else if ("ANNOUNCE".equals(method)) {
			announce(text);
			reply(out, "200 OK", cseq, "", null);
		} else if ("SETUP".equals(method)) {
			setup(client.getInetAddress(), headers.get("Transport"));
			reply(out, "200 OK", cseq, "Transport: RTP/AVP/UDP;unicast;mode=record;server_port=" + audioSocket.getLocalPort()
					+ ";control_port=" + controlSocket.getLocalPort() + ";timing_port=" + timingSocket.getLocalPort()
					+ "\r\nSession: 1\r\nAudio-Jack-Status: connected; type=analog\r\n", null);
		} else if ("RECORD".equals(method)) {
			reply(out, "200 OK", cseq, "Audio-Latency: 11025\r\n", null);
		} else if ("SET_PARAMETER".equals(method)) {
			setParameter(text);
			reply(out, "200 OK", cseq, "", null);
		} else if ("GET_PARAMETER".equals(method)) {
			Double volume = getLastVolume();
			reply(out, "200 OK", cseq, "Content-Type: text/parameters\r\n",
					("volume: " + (volume == null ? 0.0 : volume) + "\r\n").getBytes(StandardCharsets.US_ASCII));
		} else if ("FLUSH".equals(method)) {
			synchronized (this) {
				expectedSeq = -1;
			}
			reply(out, "200 OK", cseq, "", null);
		} else if ("TEARDOWN".equals(method)) {
			synchronized (this) {
				teardowns++;
				closeSession();
			}
			reply(out, "200 OK", cseq, "", null);
		} else {
			reply(out, "501 Not_Implemented", cseq, "", null);
		}
	}

	private static void reply(OutputStream out, String status, String cseq, String headers, byte[] body) throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		String head = "RTSP/1.0 " + status + "\r\nServer: AirTunes/105.1\r\nCSeq: " + cseq + "\r\n" + headers
				+ (body != null ? "Content-Length: " + body.length + "\r\n" : "") + "\r\n";
		reply.write(head.getBytes(StandardCharsets.US_ASCII));
		if (body != null) {
			reply.write(body);
		}
		out.write(reply.toByteArray());
		out.flush();
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			head.write(b);
			byte[] h = head.toByteArray();
			int n = h.length;
			if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
				return new String(h, 0, n - 4, StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	private static byte[] readBody(InputStream in, int length) throws IOException {
		byte[] body = new byte[length];
		int read = 0;
		while (read < length) {
			int r = in.read(body, read, length - read);
			if (r < 0) {
				throw new IOException("closed");
			}
			read += r;
		}
		return body;
	}

	private boolean digestMatches(String authorization, String method, String nonce) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String part : authorization.replaceFirst("^Digest\\s+", "").split(",")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
			}
		}
		String ha1 = md5(fields.get("username") + ":" + fields.get("realm") + ":" + password);
		String ha2 = md5(method + ":" + fields.get("uri"));
		return nonce.equals(fields.get("nonce")) && md5(ha1 + ":" + nonce + ":" + ha2).equals(fields.get("response"));
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String newNonce() {
		byte[] nonce = new byte[16];
		new SecureRandom().nextBytes(nonce);
		StringBuilder hex = new StringBuilder();
		for (byte b : nonce) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	private synchronized void announce(String sdp) {
		aesIv = null;
		for (String line : sdp.split("\r\n")) {
			if (line.startsWith("a=aesiv:")) {
				aesIv = Base64.getDecoder().decode(pad(line.substring(8).trim()));
			} else if (line.startsWith("a=fmtp:96 ")) {
				framesPerPacket = Integer.parseInt(line.substring(10).split(" ")[0]);
			}
		}
	}

	private static String pad(String base64) {
		while (base64.length() % 4 != 0) {
			base64 += "=";
		}
		return base64;
	}

	private synchronized void setParameter(String text) {
		for (String line : text.split("\r\n")) {
			if (line.startsWith("volume:")) {
				volumes.add(Double.valueOf(line.substring(7).trim()));
			} else if (line.startsWith("progress:")) {
				progress = line.substring(9).trim();
			}
		}
	}

	private synchronized void setup(InetAddress client, String transport) throws IOException {
		closeSession();
		sessions++;
		clientAddress = client;
		for (String part : transport.split(";")) {
			if (part.startsWith("control_port=")) {
				clientControlPort = Integer.parseInt(part.substring(13));
			}
		}
		expectedSeq = -1;
		audioSocket = new DatagramSocket(0, address);
		controlSocket = new DatagramSocket(0, address);
		timingSocket = new DatagramSocket(0, address);
		receive(audioSocket);
		receive(controlSocket);
	}

	private synchronized void closeSession() {
		for (DatagramSocket socket : new DatagramSocket[] { audioSocket, controlSocket, timingSocket }) {
			if (socket != null) {
				socket.close();
			}
		}
		audioSocket = null;
		controlSocket = null;
		timingSocket = null;
	}

	// ---- RTP

	private void receive(final DatagramSocket socket) {
		Thread receiver = new Thread("AirPlaySpeaker-udp") {
			@Override
			public void run() {
				byte[] buffer = new byte[2048];
				while (!socket.isClosed()) {
					try {
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						socket.receive(packet);
						datagram(socket, packet.getData(), packet.getLength());
					} catch (Exception e) {
						// closed
					}
				}
			}
		};
		receiver.setDaemon(true);
		receiver.start();
	}

	private synchronized void datagram(DatagramSocket socket, byte[] data, int length) throws Exception {
		int type = data[1] & 0x7F;
		if (type == 0x54) {
			syncPackets++;
		} else if (type == 0x56 && length > 16) {
			// resend answer: 4 byte header, then the audio packet
			resentPackets++;
			audio(data, 4, length - 4);
		} else if (type == 0x60) {
			int seq = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
			if (dropNext > 0) {
				dropNext--;
				return;
			}
			if (expectedSeq >= 0 && seq != expectedSeq) {
				requestResend(expectedSeq, (seq - expectedSeq) & 0xFFFF);
			}
			expectedSeq = (seq + 1) & 0xFFFF;
			audio(data, 0, length);
		}
	}

	private void requestResend(int firstSeq, int count) throws IOException {
		byte[] request = { (byte) 0x80, (byte) (0x55 | 0x80), 0, 1, (byte) (firstSeq >> 8), (byte) firstSeq,
				(byte) (count >> 8), (byte) count };
		controlSocket.send(new DatagramPacket(request, request.length, clientAddress, clientControlPort));
	}

	private void audio(byte[] data, int offset, int length) throws Exception {
		packets++;
		byte[] alac = new byte[length - 12];
		System.arraycopy(data, offset + 12, alac, 0, alac.length);
		if (aesIv != null) {
			int blocks = alac.length / 16 * 16;
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesIv));
			byte[] clear = cipher.doFinal(alac, 0, blocks);
			System.arraycopy(clear, 0, alac, 0, blocks);
		}
		decodeAlac(alac);
	}

	/**
	 * ALAC frame: element type (3 bits, 1 = stereo), tag (4), unused (12), has-size (1), shift (2),
	 * uncompressed (1); uncompressed frames then hold the samples big-endian, left and right.
	 */
	private void decodeAlac(byte[] alac) {
		BitReader bits = new BitReader(alac);
		int channels = bits.read(3) + 1;
		bits.read(4);
		bits.read(12);
		boolean hasSize = bits.read(1) == 1;
		bits.read(2);
		boolean uncompressed = bits.read(1) == 1;
		int count = hasSize ? bits.read(32) : framesPerPacket;
		if (!uncompressed) {
			return;
		}
		for (int i = 0; i < count && bits.remaining() >= 16 * channels; i++) {
			for (int c = 0; c < channels; c++) {
				double sample = ((short) bits.read(16)) / 32768.0;
				sumOfSquares += sample * sample;
				samples++;
			}
			frames++;
		}
	}

	private static class BitReader {
		private final byte[] data;
		private int bit;

		BitReader(byte[] data) {
			this.data = data;
		}

		int remaining() {
			return data.length * 8 - bit;
		}

		int read(int count) {
			int value = 0;
			for (int i = 0; i < count; i++, bit++) {
				value = (value << 1) | ((data[bit >> 3] >> (7 - (bit & 7))) & 1);
			}
			return value;
		}
	}
}
