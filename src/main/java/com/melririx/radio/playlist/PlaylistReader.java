/*
 * Resolves a playlist or station link to the first stream URL it names. getFirst downloads the
 * text, skips blank and #-comment lines, and returns the first remaining line for plain lists. For
 * pls content, detected by a .pls suffix, a tunein-station link or a leading [playlist] line, it
 * returns the value of the first File1= line instead. Shoutcast search links of the form
 * name@searchUrl are handled first: the search page is scanned for a link whose title equals name,
 * and that link is resolved recursively. "NOT FOUND" is the sentinel for no match.
 */
package com.melririx.radio.playlist;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class PlaylistReader {

    private final static Logger LOGGER = LoggerFactory.getLogger(PlaylistReader.class);

    private String url;

    private boolean playList;

    public PlaylistReader(String url) {
        this.url = url;
    }

    /**
     * Returns null to let getFirst download url itself, "NOT FOUND" on failure, or an already
     * resolved stream URL. Non-shoutcast URLs and tunein-station links both return null; the
     * latter also force pls parsing.
     */
    private String checkForShoutcast() {
        int shoutcast = url.indexOf("www.shoutcast.com");
        String theRealUrl;

        if (shoutcast != -1) {
            int tuneIn = url.indexOf("tunein-station");
            if (tuneIn != -1) { // found tunein station: assuming a playlist
                // file
                LOGGER.debug("Found shoutcast playlist link " + url);
                playList = true;
                return null; // null means next test
            }

            // Seems an search request - search page
            int at = url.indexOf("@");
            // Text before the first @ is the station title to match, and the rest replaces url as
            // the search page address.
            String name = url.substring(0, at);
            url = url.substring(at + 1);

            theRealUrl = readContent(url);
            LOGGER.debug("Parsing shoutcast search site for " + name);
            int resultTable = theRealUrl.indexOf("resulttable");

            if (resultTable != -1) {
                LOGGER.debug("Result table found");
                String afterResultTable;
                String afterHRef;
                // Each pass isolates the next anchor element after the result table and parses it
                // as XML to read its title and href. Markup that is not well-formed XML fails the
                // parse and ends the search with "NOT FOUND".
                while (true) {
                    afterResultTable = theRealUrl.substring(resultTable);
                    int href = afterResultTable.indexOf("<a href=");
                    if (href == -1) {
                        LOGGER.debug("Did not find station info in search result!");
                        return "NOT FOUND";
                    }
                    afterHRef = afterResultTable.substring(href);
                    int endA = afterHRef.indexOf("</a>");
                    String completeA = afterHRef.substring(0, endA + 4);
                    LOGGER.debug("href found ->" + completeA);
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setCharacterStream(new StringReader(completeA));
                        Document doc = db.parse(is);
                        Element root = doc.getDocumentElement();
                        String title = root.getAttribute("title");

                        if (title != null && title.equals(name)) {
                            theRealUrl = root.getAttribute("href");
                            LOGGER.debug("FOUND URL: " + theRealUrl + " for station: " + name);
                            // The matching link is itself a playlist, so its first entry is the
                            // result.
                            return new PlaylistReader(theRealUrl).getFirst();
                        }
                        theRealUrl = theRealUrl.substring(href + 10);

                    } catch (Exception ex) {
                        LOGGER.error(ex.getMessage(), ex);
                        return "NOT FOUND";
                    }
                }
            }
            LOGGER.error("Shoutcast resulttable not found!");
            LOGGER.debug(theRealUrl);
            return "NOT FOUND";

        }
        return null;
    }

    /**
     * Resets playList from the .pls suffix on every call, then lets checkForShoutcast and the
     * first content line switch it on. For example, lines "[playlist]", "NumberOfEntries=1",
     * "File1=abc" enter pls mode, skip the second line, and return "abc", since substring(6) drops
     * the six-character prefix.
     */
    public String getFirst() {
        // initialize
        playList = url.endsWith(".pls");
        if (playList) {
            LOGGER.debug("Playlist is a pls-File.");
        }

        String theRealUrl = checkForShoutcast();
        if ("NOT FOUND".equals(theRealUrl)) {
            return theRealUrl;
        }
        if (theRealUrl == null) {
            // readContent swallows errors, so a failed download gives empty text and, for plain
            // lists, an empty result.
            theRealUrl = readContent(url);
        }
        LOGGER.debug("----> " + theRealUrl);

        String[] lines = theRealUrl.split("\n");
        // Presetting the sentinel makes pls content without a File1= line return "NOT FOUND".
        // Plain content keeps the whole text until a usable line replaces it.
        if (playList) {
            theRealUrl = "NOT FOUND";
        }

        boolean isFirstLine = true;
        for (String theLine : lines) {
            theLine = theLine.trim();
            if (theLine.isEmpty()) {
                continue;
            }

            LOGGER.debug("Playlist-line found: " + theLine);
            // [playlist] counts only on the first non-blank line.
            if (isFirstLine) {
                isFirstLine = false;
                if ("[playlist]".equals(theLine)) {
                    LOGGER.debug("Found pls-playlist-format.");
                    playList = true;
                    theRealUrl = "NOT FOUND";
                    continue;
                }
            }

            int hash = theLine.indexOf("#");

            // Only a # at the start of a line marks a comment; a # later in the line stays part of
            // the URL.
            if (hash == 0) {
                LOGGER.debug("Comment found :" + theLine);
                continue;
            }

            // For plain lists the first non-comment line wins, e.g. "#EXTM3U", "#EXTINF:-1,x",
            // "stream" returns "stream".
            if (!playList) {
                // not a pls-file.
                theRealUrl = theLine;
                break;
            }

            int file1 = theLine.indexOf("File1=");

            // File1= must start the line; File2= and other keys are skipped, so only the first
            // entry is ever returned.
            if (file1 == 0) {
                theRealUrl = theLine.substring(6);
                break;
            } else {
                LOGGER.debug("'File1' in .pls not found. Trying next line");
            }

        }
        LOGGER.debug("Forward to real stream URL -> " + theRealUrl);
        return theRealUrl;
    }

    /**
     * Joins the response lines, decoded as UTF-8, with \n, which also normalizes CRLF endings. Any
     * exception, including a malformed URL, is swallowed and yields whatever was read so far,
     * possibly an empty string.
     */
    private String readContent(String url) {
        StringBuffer sb = new StringBuffer();
        BufferedReader in = null;
        try {

            URL obj = new URL(url);
            URLConnection conn = obj.openConnection();

            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charset.forName("UTF-8")));
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                sb.append(inputLine).append('\n');
            }
        } catch (Exception ex) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex2) {
                }
            }
        }
        return sb.toString();
    }
}
