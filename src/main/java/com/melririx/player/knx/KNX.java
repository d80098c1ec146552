/*
 * Talks to a KNX IP bridge over HTTP, whose replies come wrapped in a JSONP callback. It opens an
 * indication session, long-polls for datapoint changes on a background thread and writes datapoint
 * values. start stores the handler, requests a session id and starts the polling loop, which hands
 * each non-error message to AbstractKnxHandler.dataReceived. The session id and the
 * bridge-available flag live in the shared KnxConfiguration, and both the polling thread and
 * callers read and write them. A failed poll clears them, so the loop requests a fresh session.
 * Writes through setValue are skipped until a session request or poll succeeds.
 */
package com.melririx.player.knx;

import com.melririx.player.model.AirSuite;
import com.melririx.player.model.configuration.knx.KnxConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KNX {
    private static final Logger LOGGER = LoggerFactory.getLogger(KNX.class);
    private AirSuite model;
    private static final String _DEFAULT_BRIDGE_IP_TEMP = "10.0.1.100";
    /**
     * Connect timeout in milliseconds, applied to every request made by send.
     */
    private static final int CONNTEXTION_TIMEOUT = 5000;
    // Longer than the 20 s the bridge may hold a GetIndication poll.
    private static final int READ_TIMEOUT = 30000;
    private KnxConfiguration knxConfiguration;
    /**
     * Set by resetSession. The polling loop clears it after a 2-second pause, before it requests a
     * new session.
     */
    private boolean wasReset = false;
    private AbstractKnxHandler handler;
    /**
     * The loop keeps running only while this field refers to its own thread. The field is
     * volatile, so a change made by stop() or a new startListening() on another thread is seen by
     * the loop.
     */
    private volatile Thread listeningThread;
    private ILogger iLogger;
    /**
     * Holds datapoints whose text write was answered with BadServiceParameter; setValue(int,
     * String) skips them for the life of this object. Only that synchronized method touches the
     * set, so access to it is serialized.
     */
    private Set<Integer> ignoreSetDatapointValue = new HashSet<Integer>();

    /**
     * Creates the KNX configuration if the model has none, then clears availability and the
     * session id. Until a session request or poll succeeds, send(args, false) sends nothing.
     */
    public KNX(AirSuite model, ILogger iLogger) {
        this.iLogger = iLogger;
        this.knxConfiguration = model.getConfiguration().getKnxConfiguration();
        if (this.knxConfiguration == null) {
            this.knxConfiguration = model.getConfiguration().newKnxConfiguration();
        }
        knxConfiguration.setBridgeAvailable(false);
        knxConfiguration.setSessionId(null);
    }

    /**
     * requestessionId blocks this caller for up to the connect and read timeouts. If it fails, the
     * polling loop retries. start must run before resetAll, which uses the handler set here.
     */
    public void start(AbstractKnxHandler handler) {
        LOGGER.debug("Starting knx server...");
        this.handler = handler;
        requestessionId();
        startListening();
    }

    public void resume() {
        LOGGER.debug("Resume KNX handler: " + handler);
        if (handler != null) {
            handler.resume();
        }
    }

    /**
     * Calls the handler's dispose, not its pause. The polling thread keeps running.
     */
    public void pause() {
        LOGGER.debug("Pause KNX handler: " + handler);
        if (handler != null) {
            handler.dispose();
        }
    }

    public void stop() {
        // Clearing the field ends the loop after its current pass, which can last until a pending
        // GetIndication returns (up to the 30 s read timeout). StopIndicationSession runs on its
        // own thread because send blocks. The session id is not cleared here.
        listeningThread = null;
        Thread t = new Thread() {
            @Override
            public void run() {
                stopIndication();
            }
        };
        t.start();
        LOGGER.debug("Stop KNX handler: " + handler);
        if (handler != null) {
            handler.dispose();
        }
    }

    /**
     * Writes a text value as a 14-character string datapoint. The value passes through trimString
     * first and is then URL-encoded.
     */
    public synchronized void setValue(int datapointId, String value) {
        if (ignoreSetDatapointValue.contains(datapointId)) {
            LOGGER.warn("Won't send to datapoint " + datapointId + " (ignore because of error in the past - datapoint not programmed???): " + value);
        } else {
            String val = trimString(value);

            String args = "/baos/SetDatapointValue?" +
                    "SessionId="+knxConfiguration.getSessionId()+
                    "&Datapoint=" + datapointId +
                    "&Format=DPT16" +
                    "&Length=14" +
                    "&Callback=_abcd" +
                    "&Value="+URLEncoder.encode(val);

            String result = send(args, false);
            if(result == null) {
                LOGGER.warn("no http result (null): " + result);
            } else if(result.contains("BadServiceParameter")) {
                LOGGER.warn("http result (bad service parameter): " + result);
                ignoreSetDatapointValue.add(datapointId);
            } else {
                LOGGER.debug("http result: " + result);
            }
        }
    }

    /**
     * Spaces become underscores, so "Radio Eins" becomes "Radio_Eins", and longer strings are
     * shortened. A null value throws NullPointerException.
     */
    public String trimString(String value) {
        value = value.replace(' ', '_');
        if (value.length() > 14) {
            value = value.substring(0, 13);
        }
        return value;
    }

    /**
     * Writes a one-byte raw value with SetSendVal. Unlike the text overload, it is not
     * synchronized, ignores the skip set and only logs the result.
     */
    public void setValue(int datapoint, int value) {
        String args = "/baos/SetDatapointValue?" +
                "SessionId="+knxConfiguration.getSessionId()+
                "&Datapoint=" + datapoint +
                "&Format=RAW&Command=SetSendVal&Length=1" +
                "&Value="+value +
                "&Callback=_abcd";

        String result = send(args, false);
        LOGGER.debug("http result: " + result);
    }

    public void startListening() {
        // This thread loops until stop() ends it or a later startListening() replaces it.
        Thread t = new Thread() {
            @Override
            public void run() {
                // The volatile field is read on every pass, so a replaced or stopped loop exits
                // here.
                while (listeningThread == this) {
                    // After resetSession, the loop waits 2 s before it requests a new session.
                    if (wasReset) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            //ignore
                        }
                        wasReset = false;
                    }
                    // Requesting here re-establishes a session that an earlier failed pass
                    // cleared.
                    if (knxConfiguration.getSessionId() == null) {
                        requestessionId();
                    }
                    if (knxConfiguration.getSessionId() == null) {
                        LOGGER.warn("Cannot listen for KNX - no session id.");
                        try {
                            // While no session can be obtained, the loop retries every 10 s.
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            //ignore
                        }
                    } else {
                        String callback = "_abcd";

                        // Timeout=20 lets the bridge hold the request for up to 20 s. send(url)
                        // sends even while the bridge is marked unavailable, so polling itself
                        // notices when the bridge comes back.
                        String url = "/baos/GetIndication?SessionId="+knxConfiguration.getSessionId()+"&Timeout=20&Format=RAW&Callback=" + callback;

                        String result = send(url);

                        // A failed poll clears the session, so the next pass requests a new one.
                        if(result == null) {
                            knxConfiguration.setBridgeAvailable(false);
                            knxConfiguration.setSessionId(null);
                        } else {
                            knxConfiguration.setBridgeAvailable(true);
                            try {
                                // strip the JSONP callback wrapper "_abcd(...)"
                                result = result.substring(callback.length() + 1, result.length() - 1);

                                // The prefix removed is callback.length() + 1 = 6 characters,
                                // "_abcd(", and the trailing ")" is also dropped. A reply shorter
                                // than that throws StringIndexOutOfBoundsException, which the
                                // catch below handles.
                                JSONObject obj = new JSONObject(result);
                                if (obj.has("Error")) {
                                    String error = obj.getString("Error");
                                    // IndTimeout means no datapoint changed within the 20 s. The
                                    // session stays valid, and the next pass polls again.
                                    if ("IndTimeout".equals(error)) {
                                        LOGGER.debug("Timeout during indication. Ignore.");
                                    } else {
                                        iLogger.log("Error: " + obj);
                                        LOGGER.debug("GOT ERROR: ", obj);
                                        // Any other bridge error ends the session, so the next
                                        // pass requests a new one.
                                        knxConfiguration.setBridgeAvailable(false);
                                        knxConfiguration.setSessionId(null);
                                    }
                                } else {
                                    iLogger.log("Incoming Data: " + obj);
                                    // Runs on this thread, so the next poll waits until dispatch
                                    // returns.
                                    handler.dataReceived(obj);
                                }
                            } catch (JSONException | StringIndexOutOfBoundsException e) {
                                LOGGER.error("Error parsing result.", e);
                                knxConfiguration.setBridgeAvailable(false);
                                knxConfiguration.setSessionId(null);
                            }
                        }
                    }
                }
            }
        };
        // Assigned before start so that the new thread's first check sees itself. Any previous
        // loop now finds a different thread and exits.
        listeningThread = t;
        t.start();
    }

    /**
     * Always sends, even while the bridge is marked unavailable, and returns the raw reply or
     * null. The reply is expected as _abcd({"Data":{"SessionId":...}}). A Data value that is not
     * an object throws ClassCastException, which the second catch handles. Every parse failure
     * clears both the session id and availability.
     */
    public String requestessionId() {
        LOGGER.info("Requesting session ID...");
        String callback = "_abcd";
        String url = "/baos/StartIndicationSession?Callback="+ callback;

        String result = send(url);

        if(result == null) {
            LOGGER.warn("Could not get session id. Device not available?!?");
            knxConfiguration.setBridgeAvailable(false);
        } else {
            knxConfiguration.setBridgeAvailable(true);
            try {
                JSONObject obj = new JSONObject(result.substring(callback.length() + 1, result.length() - 1));

                obj = (JSONObject)obj.get("Data");

                String sessionId = obj.getString("SessionId");
                knxConfiguration.setSessionId(sessionId);
                LOGGER.debug("Session ID found --> " + sessionId);
            } catch (JSONException e) {
                LOGGER.error("Error parsing result", e);
                knxConfiguration.setSessionId(null);
                knxConfiguration.setBridgeAvailable(false);
            } catch (Exception f) {
                LOGGER.error("Other error parsing result", f);
                knxConfiguration.setSessionId(null);
                knxConfiguration.setBridgeAvailable(false);
            }
        }
        return result;
    }

    /**
     * Does nothing without a session id, and does not clear the id itself; resetSession does that
     * afterwards.
     */
    public void stopIndication() {
        if (knxConfiguration.getSessionId() != null) {
            LOGGER.info("Stopping indication...");
            String callback = "_abcd";
            String url = "/baos/StopIndicationSession?SessionId="+knxConfiguration.getSessionId()+"&Callback=" + callback;

            send(url);
        }
    }

    /**
     * Setting wasReset makes the polling loop pause 2 s on its next pass before it requests a new
     * session. stopIndication blocks the caller on HTTP.
     */
    public void resetSession() {
        wasReset = true;
        stopIndication();
        knxConfiguration.setSessionId(null);
    }

    public String send(String args) {
        return send(args, true);
    }

    public String send(String args, boolean ignoreUnavilable) {
        String result = null;
        // With ignoreUnavilable true, the request is always attempted. Any exception, including
        // the 5 s connect timeout and the 30 s read timeout, is logged and yields null.
        if(knxConfiguration.isBridgeAvailable() || ignoreUnavilable) {
            HttpURLConnection conn = null;
            iLogger.log("Outgoing data: " + args);
            try {
                String urlStr = "http://" + getBridgeAddress() + args;
                URI uri = convertToURLEscapingIllegalCharacters(urlStr);
                // If the conversion returned null, this call throws, and the catch turns that into
                // a null result.
                URL url = uri.toURL();
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setUseCaches(false);
                conn.setConnectTimeout(CONNTEXTION_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setRequestProperty("User-Agent", "MELRIRIX");
                conn.setRequestProperty("Connection", "keep-alive");
                conn.connect();

                //Get Response
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                StringBuffer response = new StringBuffer();
                // Lines are joined without separators, so callers that strip the JSONP wrapper
                // find the closing parenthesis as the last character even in a multi-line reply.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                result = response.toString();
            } catch (Exception e) {
                LOGGER.error("Error sending request: " + e.getMessage());
                LOGGER.error("...", e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } else {
            // Reached only when the bridge is marked unavailable and ignoreUnavilable is false.
            // Nothing is sent and null is returned, which setValue logs like a failed request.
            iLogger.log("Bridge is not available; not sending: " + args);
        }
        return result;
    }

    /**
     * Parses the given URL as a URI. The callers escape the values they put in it, so it is not
     * decoded first: that would turn an escaped '&', '+', '#' or '%' in a value back into a
     * separator or mangle it.
     *
     * @param string the URL to convert
     * @return the URI, or null if the conversion fails
     */
    public URI convertToURLEscapingIllegalCharacters(String string) {
        URI uri = null;
        try {
            URL url;
            // URL.toURI throws for characters that a URI does not allow unescaped, such as a
            // space.
            url = new URL(string);
            uri = url.toURI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uri;
    }

    /**
     * When no address is configured, the default is written into the configuration, so later reads
     * see the same value.
     */
    public String getBridgeAddress() {
        if(knxConfiguration.getIpBridgeAddress() == null) {
            knxConfiguration.setIpBridgeAddress(_DEFAULT_BRIDGE_IP_TEMP);
        }
        return knxConfiguration.getIpBridgeAddress();
    }

    /**
     * Requires start() to have set the handler first; before that, handler is null.
     */
    public void resetAll() {
        handler.resetAll();
    }

    public ILogger getiLogger() {
        return iLogger;
    }
}
