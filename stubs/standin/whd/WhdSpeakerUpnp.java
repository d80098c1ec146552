/*
 * Stand-in for the UPnP side of the speaker that WhdSpeakerStandIn keeps (the same device): a
 * media renderer described with the speaker's name, model and software version (model number),
 * offering the RenderingControl service the app looks for and the Playlist (Play, Pause, Stop),
 * Volume (SetVolume) and Info services the radio customization uses, answering SOAP from the
 * speaker's state. It sends no events (the app's UPnP stack here has no callback server). It
 * listens on 127.0.0.1, an ephemeral port; install() adds its description to the setting
 * melririx.upnp.server.
 */
package standin.whd;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.upnp.MediaServer;

public class WhdSpeakerUpnp {

    private static final String OPENHOME = "urn:av-openhome-org:service:";
    private static final Pattern VALUE = Pattern.compile("<Value>(\\d+)</Value>");

    private static WhdSpeakerUpnp instance;

    private final WhdSpeakerStandIn speaker;
    private final HttpServer server;
    private final String udn = "uuid:" + UUID.randomUUID();

    public static synchronized WhdSpeakerUpnp install() throws IOException {
        if (instance == null) {
            instance = new WhdSpeakerUpnp(WhdSpeakerStandIn.install());
        }
        MediaServer.addDescription("http://127.0.0.1:" + instance.server.getAddress().getPort() + "/desc.xml");
        return instance;
    }

    private WhdSpeakerUpnp(WhdSpeakerStandIn speaker) throws IOException {
        this.speaker = speaker;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/desc.xml")) {
            send(exchange, 200, description());
        } else if (path.equals("/RenderingControl.xml")) {
            send(exchange, 200, scpd("", variable("LastChange", "string")));
        } else if (path.equals("/Playlist.xml")) {
            send(exchange, 200, scpd(action("Play", "") + action("Pause", "") + action("Stop", ""),
                    variable("TransportState", "string")));
        } else if (path.equals("/Volume.xml")) {
            send(exchange, 200, scpd(action("SetVolume", "<argument><name>Value</name><direction>in</direction>"
                    + "<relatedStateVariable>Volume</relatedStateVariable></argument>"), variable("Volume", "ui4")));
        } else if (path.equals("/Info.xml")) {
            send(exchange, 200, scpd("", variable("Uri", "string")));
        } else if (path.endsWith("/control") && "POST".equals(exchange.getRequestMethod())) {
            // Any POST whose path ends in "/control" lands here, and the service name is taken
            // from between the leading slash and that suffix. For example, "/Volume/control" gives
            // "Volume".
            control(exchange, path.substring(1, path.length() - 8));
        } else {
            // This branch also catches SUBSCRIBE requests to the "/<service>/event" URLs that the
            // description advertises. They get a 404 here, whereas a UPnP device following the
            // device architecture accepts them and answers with a SID.
            send(exchange, 404, "");
        }
    }

    private void control(HttpExchange exchange, String service) throws IOException {
        String soapAction = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
        String action = soapAction.substring(soapAction.indexOf('#') + 1);
        Matcher value = VALUE.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        synchronized (speaker) {
            switch (service + " " + action) {
                case "Playlist Play":
                    speaker.paused = false;
                    break;
                case "Playlist Pause":
                    speaker.paused = true;
                    break;
                case "Playlist Stop":
                    speaker.playingStation = null;
                    break;
                case "Volume SetVolume":
                    if (value.find()) {
                        speaker.volume = Integer.parseInt(value.group(1));
                    }
                    break;
                default:
                    // An unknown service or action gets an empty 404 here. UPnP control instead
                    // expects HTTP 500 with a SOAP fault that carries a UPnPError. This path
                    // covers every RenderingControl action, because its SCPD lists none.
                    send(exchange, 404, "");
                    return;
            }
        }
        send(exchange, 200, envelope("<u:" + action + "Response xmlns:u=\"" + OPENHOME + service + ":1\"/>"));
    }

    private String description() {
        StringBuilder services = new StringBuilder();
        for (String service : new String[] {"RenderingControl", "Playlist", "Volume", "Info"}) {
            boolean upnp = service.equals("RenderingControl");
            services.append("<service><serviceType>").append(upnp ? "urn:schemas-upnp-org:service:" : OPENHOME).append(service)
                    .append(":1</serviceType><serviceId>").append(upnp ? "urn:upnp-org:serviceId:" : "urn:av-openhome-org:serviceId:")
                    .append(service).append("</serviceId><SCPDURL>/").append(service).append(".xml</SCPDURL><controlURL>/")
                    .append(service).append("/control</controlURL><eventSubURL>/").append(service).append("/event</eventSubURL></service>");
        }
        synchronized (speaker) {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                    + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + speaker.name
                    + "</friendlyName><manufacturer>standin</manufacturer><modelName>" + speaker.model + "</modelName><modelNumber>"
                    + speaker.softwareVersion + "</modelNumber><UDN>" + udn + "</UDN><serviceList>" + services
                    + "</serviceList></device></root>";
        }
    }

    private static String scpd(String actions, String variables) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><actionList>" + actions
                + "</actionList><serviceStateTable>" + variables + "</serviceStateTable></scpd>";
    }

    private static String action(String name, String arguments) {
        return "<action><name>" + name + "</name><argumentList>" + arguments + "</argumentList></action>";
    }

    private static String variable(String name, String type) {
        return "<stateVariable sendEvents=\"yes\"><name>" + name + "</name><dataType>" + type
                + "</dataType></stateVariable>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }
}
