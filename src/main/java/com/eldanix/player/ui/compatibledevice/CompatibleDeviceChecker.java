/*
 * Keeps a list of device identifiers that count as compatible. The list is refreshed on a
 * background thread from a text file cached in app storage and from a remote copy.
 * loadCompatibleDevices starts a thread that reads the cache, which holds a date line and then one
 * device per line. It compares that date with the server's Last-Modified header and downloads the
 * list only when the cache is missing or older. A download replaces the entries and rewrites the
 * cache. isKnown can be called from any thread. It sees whatever entries are loaded at that
 * moment.
 */
package com.eldanix.player.ui.compatibledevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompatibleDeviceChecker {
    private static final Logger LOGGER = LoggerFactory.getLogger(CompatibleDeviceChecker.class);
    /**
     * The same US-locale pattern parses the HTTP Last-Modified header and writes the cache's first
     * line. This keeps the two dates comparable whatever the device locale is.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

    /**
     * The download address can be overridden through a system property and falls back to a
     * built-in default.
     */
    private static final String URL = System.getProperty("melririx.whitelist.url", "http://updates.example/firmware/qube/deviceWhiteList.txt");
    private static final String HEADER_LAST_MODIFIED = "Last-Modified";
    private static final String LOCALFILENAME = "/compatible_devices.txt";

    private File fileLocal;
    /**
     * Shared by the loader thread and isKnown callers. Every access to it locks on the list object
     * itself.
     */
    private List<String> listOfCompatibleDevices = new ArrayList<String>();

    public CompatibleDeviceChecker(File filesDir) {
        this.fileLocal = new File(filesDir, LOCALFILENAME);
    }

    /**
     * Returns at once. Until the thread has parsed something, isKnown answers false for every
     * device. Each call starts another thread.
     */
    public void loadCompatibleDevices() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                loadCompatibleDevicesAsync();
            }
        };
        new Thread(r).start();
    }

    /**
     * Uses an exact, case-sensitive match against the trimmed lines from the file.
     */
    public boolean isKnown(String device) {
        if (device == null) {
            return false;
        }
        synchronized (listOfCompatibleDevices) {
            return listOfCompatibleDevices.contains(device);
        }
    }

    /**
     * The cached entries are added to the list first, so they are usable during the network check.
     * A missing, unreadable or undated cache forces a download. Otherwise a HEAD request decides.
     * A remote date even one second newer triggers a download. An equal date, or a failed HEAD,
     * keeps the cache.
     */
    private void loadCompatibleDevicesAsync() {
        List<String> contentLocal = loadContentLocally();
        Date dateLocal = parseContent(contentLocal, true);
        boolean loadFromBackend = false;
        if (dateLocal != null) {
            Date dateHttp = getRemoteDate();
            if (dateHttp != null && dateHttp.after(dateLocal)) {
                LOGGER.debug("Date local is before date remote, force load from backend.");
                loadFromBackend = true;
            }
        } else {
            LOGGER.debug("Date local not found, force load from backend.");
            loadFromBackend = true;
        }
        if (loadFromBackend) {
            DateAndContent dac = loadRemoteContent();
            // A failed download returns null, and the entries already loaded from the cache stay
            // in place.
            if (dac != null) {
                // The downloaded file has no date line, so every line counts as a device. These
                // replace any entries already loaded from the cache.
                synchronized (listOfCompatibleDevices) {
                    listOfCompatibleDevices.clear();
                    parseContent(dac.content, false);
                }
                // Without a parsable Last-Modified date nothing is written, so any existing cache
                // file is left as it was.
                if (dac.content != null && dac.date != null) {
                    saveListLocally(dac.date);
                }
            }
        } else {
            LOGGER.debug("Will not fetch file from backend");
        }
    }

    private void saveListLocally(Date lastModification) {
        LOGGER.debug("Will save compatible device list to file: " + fileLocal);
        // Writes the date line first, then one device per line. This is the layout that
        // parseContent reads back with firstLineDate set to true.
        StringBuffer content = new StringBuffer(DATE_FORMAT.format(lastModification));
        content.append('\n');
        synchronized (listOfCompatibleDevices) {
            for (String elem: listOfCompatibleDevices) {
                content.append(elem).append('\n');
            }
        }
        FileWriter writer = null;
        try {
            // The file is overwritten, not appended to. A write error is only logged, and the
            // in-memory list stays valid.
            writer = new FileWriter(fileLocal);
            writer.write(content.toString());
        } catch (Exception ex) {
            LOGGER.error("saveListLocally failed", ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                    //cannot deal with
                }
            }
        }
    }

    private Date parseContent(List<String> lines, boolean firstLineDate) {
        Date dateLocal = null;
        if (lines != null) {
            int idx = 0;
            for (String elem: lines) {
                if (firstLineDate && idx == 0) {
                    try {
                        dateLocal = DATE_FORMAT.parse(elem);
                    } catch (Exception ex) {
                        LOGGER.error("Can not parse dateLocal.", ex);
                    }
                } else {
                    synchronized (listOfCompatibleDevices) {
                        listOfCompatibleDevices.add(elem);
                    }
                }
                ++idx;
            }
        }
        LOGGER.debug("Loaded compatible devices count: " + listOfCompatibleDevices.size() + ", date: " + dateLocal);
        return dateLocal;
    }

    /**
     * Null means there is no cache or it could not be read. The caller treats that like a missing
     * date.
     */
    private List<String> loadContentLocally() {
        LOGGER.debug("Try to load compatible devices from file: " + fileLocal);
        if (fileLocal.exists()) {
            try {
                return readLines(new FileInputStream(fileLocal));
            } catch (Exception ex) {
                LOGGER.error("loadContentLocally() failed", ex);
            }
        }
        return null;
    }

    /**
     * Only the header is needed here, so a HEAD request avoids downloading the body. A non-200
     * status or any exception gives null.
     */
    private Date getRemoteDate() {
        LOGGER.debug("Getting Last-Modification from URL: " + URL);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(URL).openConnection();
            conn.setRequestMethod("HEAD");
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return getDateFromResponse(conn);
            }
        } catch (Exception ex) {
            LOGGER.debug("getRemoteDate() failed", ex);
        }
        return null;
    }

    private DateAndContent loadRemoteContent() {
        LOGGER.debug("Will fetch file from URL: " + URL);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(URL).openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The date is read from the headers before the body stream is consumed.
                Date lastModification = getDateFromResponse(conn);
                DateAndContent content = new DateAndContent();
                content.content = readLines(conn.getInputStream());
                content.date = lastModification;
                return content;
            }
        } catch (Exception ex) {
            LOGGER.error("loadRemoteContent() failed", ex);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Lines are trimmed and blank ones dropped, so "  abc  " becomes "abc". The platform default
     * charset is used. The stream is closed afterwards.
     */
    private List<String> readLines(InputStream is) throws Exception {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    private Date getDateFromResponse(HttpURLConnection conn) {
        if (conn != null) {
            String lastModification = conn.getHeaderField(HEADER_LAST_MODIFIED);
            if (lastModification != null) {
                try {
                    Date date = DATE_FORMAT.parse(lastModification);
                    LOGGER.debug("Parsed Last-Modification: " + date);
                    return date;
                } catch (Exception ex) {
                    LOGGER.error("Can not parse lastModification: " + lastModification, ex);
                }
            }
        }
        return null;
    }

    /**
     * Pairs the downloaded lines with the server's date. The date may be null when the header was
     * absent or unparsable.
     */
    private static class DateAndContent {
        List<String> content;
        Date date;
    }
}
