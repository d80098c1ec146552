/*
 * Stand-in for a WHD / Lintech speaker's HTTP api (POST http://HOST:8989/api/<action> with a JSON
 * body, JSON answer), on 127.0.0.1 and an ephemeral port. It keeps the speaker's state: name,
 * model, firmware version and update progress (the image is downloaded from the address the app
 * sends, its first line "WHD-FIRMWARE <version>" gives the new version), configured flag, Wi-Fi
 * list and joined network, Bluetooth flags, radio playlists and running station, status volume.
 * The same server also serves the device white-list (deviceWhiteList.txt with Last-Modified).
 * install() points the app's settings at it: melririx.lintech.port, melririx.lintech.search,
 * melririx.whitelist.url and melririx.firmware.host.
 */
package standin.whd;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WhdSpeakerStandIn {

    public static final String DEFAULT_NAME = "WHD Speaker";

    private static WhdSpeakerStandIn instance;

    private final HttpServer server;

    // speaker state
    public String name = DEFAULT_NAME;
    public String model = "WHD";
    public String softwareVersion = "3.5.0";
    public String macAddress = "00:11:22:33:44:55";
    public boolean configured;
    public String joinedSsid;
    public String joinedPassword;
    public String joinedEncryption;
    public final List<String[]> wifis = new ArrayList<String[]>();
    public boolean bluetoothEnabled = true;
    public boolean discoverable;
    public boolean pairable = true;
    public int statusVolume = 40;
    public final Map<Integer, JSONArray> playlists = new HashMap<Integer, JSONArray>();
    public JSONObject favouriteStation;
    public Integer favouritePlaylist;
    public JSONObject playingStation;
    // playback volume and pause, set through the speaker's UPnP services (WhdSpeakerUpnp)
    public int volume = 25;
    public boolean paused;
    public int rebootCount;
    // firmware update: 0 idle, 1 downloading, 3 updating, 5 failed
    public int updateStatus;
    public int downloadProgress;
    private long availableAgainAt;

    public final List<String> whiteList = new ArrayList<String>();
    public Date whiteListModified = new Date(1500000000000L);

    public static synchronized WhdSpeakerStandIn install() throws IOException {
        if (instance == null) {
            instance = new WhdSpeakerStandIn();
        }
        int port = instance.server.getAddress().getPort();
        System.setProperty("melririx.lintech.port", "" + port);
        System.setProperty("melririx.lintech.search", "127.0.0.1");
        System.setProperty("melririx.whitelist.url", "http://127.0.0.1:" + port + "/deviceWhiteList.txt");
        System.setProperty("melririx.firmware.host", "127.0.0.1");
        return instance;
    }

    private WhdSpeakerStandIn() throws IOException {
        wifis.add(new String[]{"HomeNet", "WPA2PSK", "-45"});
        wifis.add(new String[]{"Guest", "NONE", "-72"});
        whiteList.add("WHD Qube");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/deviceWhiteList.txt")) {
                serveWhiteList(exchange);
                return;
            }
            synchronized (this) {
                if (System.currentTimeMillis() < availableAgainAt) {
                    // rebooting
                    send(exchange, 503, "");
                    return;
                }
            }
            JSONObject params = new JSONObject(read(exchange.getRequestBody()));
            String answer = path.startsWith("/api/") ? answer(path.substring(5), params) : null;
            if (answer == null) {
                send(exchange, 404, "");
            } else {
                send(exchange, 200, answer);
            }
        } catch (JSONException e) {
            send(exchange, 400, "");
        }
    }

    private synchronized String answer(String action, JSONObject params) throws JSONException {
        String command = params.optString("action");
        JSONObject result = new JSONObject();
        switch (action + " " + command) {
            case "v10/configure.action query":
                JSONObject info = new JSONObject();
                info.put("devicename", name);
                info.put("model", model);
                info.put("softwarever", softwareVersion);
                info.put("macaddress", macAddress);
                info.put("configured", "" + configured);
                result.put("deviceinfo", info);
                return result.toString();
            case "v10/configure.action wifiscan":
                JSONArray list = new JSONArray();
                for (String[] wifi : wifis) {
                    list.put(new JSONObject().put("ssid", wifi[0]).put("encrypt_type", wifi[1]).put("signal_level", Long.parseLong(wifi[2])));
                }
                return result.put("aplist", list).toString();
            case "v10/configure.action setconfig":
                name = params.getJSONObject("deviceinfo").getString("devicename");
                JSONObject client = params.getJSONObject("networkinfo").getJSONObject("clientinfo");
                joinedSsid = client.getString("wifissid");
                joinedEncryption = client.getString("encrypt_type");
                joinedPassword = client.getString("wifipwd");
                configured = true;
                reboot();
                return success();
            case "v10/configure.action resetdefault":
                name = DEFAULT_NAME;
                configured = false;
                joinedSsid = null;
                joinedPassword = null;
                joinedEncryption = null;
                reboot();
                return success();
            case "v10/otaupgrade.action seturl":
                startUpdate(params.getString("otaaddress"), Long.parseLong(params.getString("filesize")));
                return success();
            case "v10/otaupgrade.action querystatus":
                result.put("status", "" + updateStatus);
                if (updateStatus == 1) {
                    result.put("downprogress", downloadProgress);
                }
                return result.toString();
            case "v19/device.action setdevicename":
                name = params.getString("devicename");
                return success();
            case "v16/device.action reboot":
                reboot();
                return success();
            case "v13/radio.action saveplaylist":
                playlists.put(params.getInt("listid"), params.getJSONObject("playlist").getJSONArray("stationlist"));
                return success();
            case "v13/radio.action getplaylist":
                JSONArray stations = playlists.get(params.getInt("listid"));
                return result.put("stationlist", stations == null ? new JSONArray() : stations).toString();
            case "v13/radio.action play":
                playingStation = params.getJSONObject("station");
                return success();
            case "v13/radio.action stop":
                playingStation = null;
                return "";
            case "v13/radio.action query":
                return playingStation == null ? "{}" : playingStation.toString();
            case "v15/radio.action query":
                return playingStation == null ? "{}" : result.put("station", playingStation).toString();
            case "v15/radio.action setfavouritestation":
                favouriteStation = params.optJSONObject("station");
                return success();
            case "v16/radio.action setfavouriteplaylist":
                favouritePlaylist = params.has("listid") ? params.getInt("listid") : null;
                return success();
            case "v16/radio.action playplaylist":
                JSONArray playlist = playlists.get(params.getInt("listid"));
                // positions count from 1
                int pos = params.getInt("pos") - 1;
                if (playlist == null || pos < 0 || pos >= playlist.length()) {
                    return result.put("returncode", "fail").toString();
                }
                playingStation = playlist.getJSONObject(pos);
                return success();
            case "v15/sound.action getstatusvol":
                return result.put("volume", statusVolume).toString();
            case "v15/sound.action setstatusvol":
                statusVolume = params.getInt("volume");
                return success();
            case "v20/bluetooth.action getproperties":
                if (!bluetoothEnabled) {
                    return "{}";
                }
                return result.put("discoverable", discoverable).put("pairable", pairable).toString();
            case "v20/bluetooth.action enable":
                bluetoothEnabled = true;
                return success();
            case "v20/bluetooth.action disable":
                bluetoothEnabled = false;
                return success();
            case "v20/bluetooth.action setproperties":
                if (!bluetoothEnabled) {
                    return result.put("returncode", "fail").toString();
                }
                discoverable = params.getBoolean("discoverable");
                pairable = params.getBoolean("pairable");
                return success();
            default:
                return null;
        }
    }

    private String success() throws JSONException {
        return new JSONObject().put("returncode", "success").toString();
    }

    public synchronized boolean isRebooting() {
        return System.currentTimeMillis() < availableAgainAt;
    }

    /** The speaker does not answer for two seconds while it restarts. */
    private void reboot() {
        rebootCount++;
        playingStation = null;
        availableAgainAt = System.currentTimeMillis() + 2000;
    }

    private void startUpdate(final String address, final long fileSize) {
        updateStatus = 1;
        downloadProgress = 0;
        new Thread("whd-speaker-update") {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream image = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        image.write(buffer, 0, read);
                        synchronized (WhdSpeakerStandIn.this) {
                            downloadProgress = (int) Math.min(100, image.size() * 100 / Math.max(1, fileSize));
                        }
                    }
                    in.close();
                    String header = new String(image.toByteArray(), StandardCharsets.US_ASCII).split("\n")[0].trim();
                    if (image.size() != fileSize || !header.startsWith("WHD-FIRMWARE ")) {
                        synchronized (WhdSpeakerStandIn.this) {
                            updateStatus = 5;
                        }
                        return;
                    }
                    Thread.sleep(2500);
                    synchronized (WhdSpeakerStandIn.this) {
                        updateStatus = 3;
                    }
                    Thread.sleep(2500);
                    synchronized (WhdSpeakerStandIn.this) {
                        softwareVersion = header.substring("WHD-FIRMWARE ".length());
                        updateStatus = 0;
                        reboot();
                    }
                } catch (Exception e) {
                    synchronized (WhdSpeakerStandIn.this) {
                        updateStatus = 5;
                    }
                }
            }
        }.start();
    }

    private void serveWhiteList(HttpExchange exchange) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder content = new StringBuilder();
        synchronized (this) {
            exchange.getResponseHeaders().set("Last-Modified", format.format(whiteListModified));
            for (String device : whiteList) {
                content.append(device).append('\n');
            }
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            send(exchange, 200, content.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        return body.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }
}
