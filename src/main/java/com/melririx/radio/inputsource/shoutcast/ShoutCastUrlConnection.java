/*
 * Opens a raw socket to the stream's host, sends a minimal GET and parses the reply itself, so
 * servers that answer with an "ICY" status line can be read through the URLConnection API. connect
 * does the whole exchange once: it writes the request, checks the status line, then collects
 * headers into the shared map until the blank line, leaving the buffered stream at the first body
 * byte. getInputStream connects when needed, but the header methods do not, so before connect they
 * see an empty map.
 */
package com.melririx.radio.inputsource.shoutcast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection to a SHOUTcast server, which answers a GET with the status line "ICY 200 OK"
 * instead of an HTTP one. Plain "HTTP/1.x 200" answers are taken as well.
 */
public class ShoutCastUrlConnection extends URLConnection {

    private Socket socket;
    private InputStream inputStream;
    /**
     * Keys are lower-cased header names; each list keeps every value of a repeated header in
     * arrival order.
     */
    private final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

    public ShoutCastUrlConnection(URL url) {
        super(url);
    }

    @Override
    public synchronized void connect() throws IOException {
        if (connected) {
            return;
        }
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(url.getHost(), port), getConnectTimeout());
            socket.setSoTimeout(getReadTimeout());

            String path = url.getFile().isEmpty() ? "/" : url.getFile();
            OutputStream out = socket.getOutputStream();
            // Icy-MetaData: 0 asks the server not to interleave metadata blocks into the audio
            // bytes.
            out.write(("GET " + path + " HTTP/1.0\r\nHost: " + url.getHost() + "\r\nAccept: */*\r\n"
                    + "Icy-MetaData: 0\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.flush();

            inputStream = new BufferedInputStream(socket.getInputStream());
            String status = readLine();
            // For "ICY 200 OK" the split yields ICY, 200, OK; the limit of 3 keeps spaces of the
            // reason phrase in the last part.
            String[] parts = status.split(" ", 3);
            if (parts.length < 2 || !(parts[0].equals("ICY") || parts[0].startsWith("HTTP/")) || !parts[1].equals("200")) {
                throw new IOException("Unexpected status line from " + url + ": " + status);
            }
            String line;
            // readLine returns an empty string both for the blank separator line and at end of
            // stream, so a reply cut off inside the headers ends the loop.
            while ((line = readLine()).length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String key = line.substring(0, colon).trim().toLowerCase();
                    List<String> values = headers.get(key);
                    if (values == null) {
                        values = new ArrayList<String>();
                        headers.put(key, values);
                    }
                    values.add(line.substring(colon + 1).trim());
                }
            }
        } catch (IOException e) {
            // A failed attempt closes its socket; connected stays false, so a later call tries
            // again.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        connected = true;
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        // Reading byte by byte consumes exactly the header bytes, so no body bytes are lost before
        // getInputStream hands out the stream.
        while ((c = inputStream.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return inputStream;
    }

    @Override
    public String getHeaderField(String name) {
        List<String> values = headers.get(name.toLowerCase());
        // A repeated header yields its last value.
        return values == null ? null : values.get(values.size() - 1);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public String getContentType() {
        return getHeaderField("content-type");
    }
}
