package com.melririx.radio.playlist;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves the actual stream URL of a radio station.
 */
public class StreamUrlExtractor {

    private static final boolean URL_IN_BODY = true;
    private static final String HTTP_PARAM_URL_IN_BODY = "urlInBody=" + URL_IN_BODY;

    private final static Logger LOGGER = LoggerFactory.getLogger(StreamUrlExtractor.class);

    private String url;

    public StreamUrlExtractor(String url) {
        this.url = url;
    }

    /**
     * Request the body of the stream, we need to read the url from after adding
     * a parameter to the url, the parameter currently is: urlInBody=true
     *
     * @return the stream url read from the body, or the original url if the
     *         body was empty
     */
    public String extractStreamUrl() {
        String streamUrl;

        LOGGER.debug("Trying to find stream url... -> " + url);

        streamUrl = readBody(url + "&" + HTTP_PARAM_URL_IN_BODY);
        LOGGER.debug("UrlInBody raw url:" + streamUrl);

        if (streamUrl.endsWith("/;")) {
            streamUrl = streamUrl.substring(0, streamUrl.length() - 2);
        }
        streamUrl = streamUrl.trim();
        LOGGER.debug("UrlInBody url:" + streamUrl);
        if (streamUrl.isEmpty()) {
            LOGGER.debug("Falling back to original url:" + url);
            streamUrl = url;
        }

        return streamUrl;
    }

    private String readBody(String theUrl) {
        URLConnection conn = null;

        BufferedReader in = null;
        StringBuffer sb = new StringBuffer();
        try {

            URL obj = new URL(theUrl);
            conn = obj.openConnection();
            conn.setConnectTimeout(10000);
            conn.connect();

            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charset.forName("UTF-8")));
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                sb.append(inputLine);
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(),ex);
        } finally {
            if (conn != null && in != null) {
                try {
                    in.close();
                } catch (Exception ex2) {
                }
            }
        }
        return sb.toString();
    }

}
