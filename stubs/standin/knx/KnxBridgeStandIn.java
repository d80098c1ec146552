/*
 * Stand-in for a KNX BAOS bridge's web api as com.melririx.player.knx.KNX uses it, on 127.0.0.1
 * and an ephemeral port: StartIndicationSession, GetIndication (long poll for values from the
 * bus), SetDatapointValue (values to the bus), StopIndicationSession, each answered JSONP-wrapped
 * in the Callback parameter. It keeps the sessions, the datapoint values and the queue of bus
 * indications. getAddress() gives its address (host:port) for the KNX settings' bridge address.
 */
package standin.knx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves the bridge calls from one loopback HTTP server: handle splits the query string, runs
 * answer under the object's lock and wraps its JSON in the Callback name, or "callback" when none
 * is given. Test calls and request threads share the sessions, values and indication queue, so
 * every accessor is synchronized. busWrite queues an indication and calls notifyAll, which wakes a
 * GetIndication waiting in answer, because wait gives up the lock until its timeout ends. A JSON
 * error or an interrupt sends back an empty object in a normal reply rather than an error.
 */
public class KnxBridgeStandIn {

    /** Datapoints 1 to this number are programmed on the bridge. */
    public static final int DATAPOINTS = 400;

    private static KnxBridgeStandIn instance;

    private final HttpServer server;
    private final Set<String> sessions = new HashSet<String>();
    private final Map<Integer, String> values = new HashMap<Integer, String>();
    private final List<int[]> indications = new ArrayList<int[]>();
    private int lastSession;

    public static synchronized KnxBridgeStandIn install() throws IOException {
        if (instance == null) {
            instance = new KnxBridgeStandIn();
        }
        return instance;
    }

    private KnxBridgeStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/baos/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** A value written on the bus: it is reported to the open sessions. */
    public synchronized void busWrite(int datapoint, int value) {
        values.put(datapoint, "" + value);
        indications.add(new int[]{datapoint, value});
        notifyAll();
    }

    /** The last value the bus got for the datapoint, or null. */
    public synchronized String getValue(int datapoint) {
        return values.get(datapoint);
    }

    public synchronized boolean hasSession() {
        return !sessions.isEmpty();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String service = exchange.getRequestURI().getPath().substring("/baos/".length());
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    query.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                }
            }
        }
        JSONObject result;
        try {
            result = answer(service, query);
        } catch (JSONException | InterruptedException e) {
            result = new JSONObject();
        }
        String callback = query.containsKey("Callback") ? query.get("Callback") : "callback";
        byte[] body = (callback + "(" + result + ")").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        exchange.close();
    }

    private synchronized JSONObject answer(String service, Map<String, String> query) throws JSONException, InterruptedException {
        JSONObject result = new JSONObject().put("Service", service);
        if ("StartIndicationSession".equals(service)) {
            String session = "" + (++lastSession);
            sessions.add(session);
            indications.clear();
            return result.put("Result", true).put("Data", new JSONObject().put("SessionId", session));
        }
        if (!sessions.contains(query.get("SessionId"))) {
            return result.put("Result", false).put("Error", "BadSessionId");
        }
        if ("StopIndicationSession".equals(service)) {
            sessions.remove(query.get("SessionId"));
            return result.put("Result", true);
        }
        if ("SetDatapointValue".equals(service)) {
            int datapoint = Integer.parseInt(query.get("Datapoint"));
            if (datapoint < 1 || datapoint > DATAPOINTS || !query.containsKey("Value")) {
                return result.put("Result", false).put("Error", "BadServiceParameter");
            }
            values.put(datapoint, query.get("Value"));
            return result.put("Result", true);
        }
        if ("GetIndication".equals(service)) {
            long end = System.currentTimeMillis() + 1000L * Integer.parseInt(query.get("Timeout"));
            while (indications.isEmpty() && System.currentTimeMillis() < end && sessions.contains(query.get("SessionId"))) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            if (indications.isEmpty()) {
                return result.put("Result", false).put("Error", "IndTimeout");
            }
            JSONArray data = new JSONArray();
            for (int[] indication : indications) {
                data.put(new JSONObject().put("Datapoint", indication[0]).put("Value", new JSONArray().put(indication[1])));
            }
            indications.clear();
            return result.put("Result", true).put("Data", data);
        }
        return result.put("Result", false).put("Error", "BadService");
    }
}
