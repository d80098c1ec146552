/*
 * Stand-in for the Parse server that com.melririx.clouddata.Persister registers speakers with.
 * It answers the REST calls parse-android makes for Persister's queries (POST with "_method":"GET"),
 * creations (POST) and updates (PUT) under <server>/classes/<class>[/<objectId>], and keeps the
 * objects in memory, one list per class.
 */
package standin.parse;

import com.parse.ParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Each request is routed by its path and its effective method to query, create or update on the
 * per-class lists, all under the object's lock; a "_method" field in the body overrides the HTTP
 * verb. create numbers ids upward from obj0000001 and stamps the times in UTC.
 */
public class ParseServerStandIn {

    /** The system property Persister reads its server address from. */
    public static final String SERVER_PROPERTY = "melririx.parseServer";

    private static final String PATH = "/parse/";

    private static ParseServerStandIn instance;

    private final HttpServer server;
    private final Map<String, List<JSONObject>> classes = new HashMap<String, List<JSONObject>>();
    private int lastId;

    /**
     * Starts the stand-in once and points Persister's server address at it.
     */
    public static synchronized ParseServerStandIn install() throws IOException {
        if (instance == null) {
            instance = new ParseServerStandIn();
            System.setProperty(SERVER_PROPERTY, instance.getUrl());
        }
        return instance;
    }

    private ParseServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /**
     * Copies of the objects stored for the given class.
     */
    public synchronized List<JSONObject> getObjects(String className) throws JSONException {
        List<JSONObject> copies = new ArrayList<JSONObject>();
        for (JSONObject object : objectsOf(className)) {
            copies.add(new JSONObject(object.toString()));
        }
        return copies;
    }

    private List<JSONObject> objectsOf(String className) {
        List<JSONObject> objects = classes.get(className);
        if (objects == null) {
            objects = new ArrayList<JSONObject>();
            classes.put(className, objects);
        }
        return objects;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String[] segments = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
            String text = read(exchange.getRequestBody());
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            String method = body.has("_method") ? (String) body.remove("_method") : exchange.getRequestMethod();
            synchronized (this) {
                if (segments.length < 2 || !"classes".equals(segments[0])) {
                    status = 404;
                    answer = error(ParseException.OBJECT_NOT_FOUND, "unknown path " + exchange.getRequestURI());
                } else if (segments.length == 2 && "GET".equals(method)) {
                    answer = query(objectsOf(segments[1]), body);
                } else if (segments.length == 2 && "POST".equals(method)) {
                    status = 201;
                    answer = create(objectsOf(segments[1]), body);
                } else {
                    JSONObject object = find(objectsOf(segments[1]), segments[2]);
                    if (object == null) {
                        status = 404;
                        answer = error(ParseException.OBJECT_NOT_FOUND, "object not found");
                    } else if ("PUT".equals(method)) {
                        answer = update(object, body);
                    } else {
                        answer = object;
                    }
                }
            }
        } catch (JSONException e) {
            status = 400;
            answer = error(ParseException.INVALID_JSON, "invalid JSON");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject query(List<JSONObject> objects, JSONObject body) throws JSONException {
        Object where = body.opt("where");
        JSONObject constraints = where instanceof String ? new JSONObject((String) where)
                : where instanceof JSONObject ? (JSONObject) where : new JSONObject();
        // With no limit every match is returned, while Parse Server caps results at 100 by
        // default; order, skip, keys and count are ignored here.
        int limit = body.optInt("limit", -1);
        JSONArray results = new JSONArray();
        for (JSONObject object : objects) {
            if (limit >= 0 && results.length() >= limit) {
                break;
            }
            if (matches(object, constraints)) {
                results.put(object);
            }
        }
        return new JSONObject().put("results", results);
    }

    // Equality and $exists, the constraints Persister's queries use.
    private static boolean matches(JSONObject object, JSONObject constraints) throws JSONException {
        Iterator<String> keys = constraints.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object constraint = constraints.get(key);
            if (constraint instanceof JSONObject && ((JSONObject) constraint).has("$exists")) {
                if (object.has(key) != ((JSONObject) constraint).getBoolean("$exists")) {
                    return false;
                }
            } else if (!object.has(key) || !String.valueOf(object.get(key)).equals(String.valueOf(constraint))) {
                return false;
            }
        }
        return true;
    }

    private JSONObject create(List<JSONObject> objects, JSONObject fields) throws JSONException {
        String now = now();
        JSONObject object = new JSONObject(fields.toString());
        object.put("objectId", String.format(Locale.US, "obj%07d", ++lastId));
        object.put("createdAt", now);
        object.put("updatedAt", now);
        objects.add(object);
        return new JSONObject().put("objectId", object.get("objectId")).put("createdAt", now);
    }

    private static JSONObject update(JSONObject object, JSONObject fields) throws JSONException {
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Operation objects such as {"__op":"Increment"} are stored as given rather than
            // applied as Parse Server does.
            object.put(key, fields.get(key));
        }
        String now = now();
        object.put("updatedAt", now);
        return new JSONObject().put("updatedAt", now);
    }

    private static JSONObject find(List<JSONObject> objects, String objectId) {
        for (JSONObject object : objects) {
            if (objectId.equals(object.optString("objectId"))) {
                return object;
            }
        }
        return null;
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int count;
        while ((count = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, count);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
