/*
 * Streams a URL on its own thread and pushes each chunk to the registered ConnectionDelegate
 * listeners. run opens the connection and reads into one reused buffer. It hands every listener a
 * copy of each chunk and sleeps 100 ms between reads, until the stream ends, an exception occurs
 * or cancel clears the running flag. The listener list is the lock for both registration and
 * dispatch. Each fire method throws when no listener is registered, so listeners belong in place
 * before start.
 */
package com.melririx.radio;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RunLoopThread extends Thread {

    private URL url;

    private URLConnection connection;

    private List<ConnectionDelegate> listenerList;

    private volatile boolean running = true;

    byte[] buffer;

    public RunLoopThread(URL urlToRead) {
        this.url = urlToRead;
        listenerList = new ArrayList<ConnectionDelegate>();
        buffer = new byte[64 * 1024 - 1];
    }

    public void run() {
        connection = null;
        InputStream in = null;
        try {
            // Set on entry, so a cancel made before the thread started is overwritten.
            running = true;
            connection = url.openConnection();
            in = connection.getInputStream();
            while (running) {
                int len = in.read(buffer);

                // read returns -1 at end of stream; the loop ends after the finish event.
                if (len <= 0) {
                    fireDidFinishLoading();
                    break;
                }

                // buffer is overwritten by the next read, so listeners get their own array of
                // exactly len bytes; e.g. a 65535-byte read followed by a 200-byte read yields
                // arrays of 65535 and 200.
                byte[] dataRead = Arrays.copyOf(buffer, len);

                fireDidReceiveBytes(dataRead);
                Thread.sleep(100);
            }

        } catch (Exception ex) {
            fireDidCatchException(ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void addEventListener(ConnectionDelegate listener) {
        synchronized (listenerList) {
            listenerList.add(listener);
        }
    }

    public void removeEventListener(ConnectionDelegate listener) {
        synchronized (listenerList) {
            listenerList.remove(listener);
        }
    }

    private void fireDidCatchException(Exception ex) {
        synchronized (listenerList) {
            if (listenerList.size() == 0) {
                throw new RuntimeException("No listeners");
            }
            for (ConnectionDelegate e : listenerList) {
                e.connectionDidFail(connection, ex);
            }
        }
    }

    private void fireDidReceiveBytes(byte[] dataRead) {
        synchronized (listenerList) {
            if (listenerList.size() == 0) {
                throw new RuntimeException("No listeners");
            }
            for (ConnectionDelegate e : listenerList) {
                e.connectionDidReceiveData(connection, dataRead);
            }
        }
    }

    private void fireDidFinishLoading() {
        synchronized (listenerList) {
            if (listenerList.size() == 0) {
                throw new RuntimeException("No listeners");
            }
            for (ConnectionDelegate e : listenerList) {
                e.connectionDidFinishLoading(connection);
            }
        }
    }

    public void cancel() {
        // Checked only at the top of the loop, so a read already blocking in run completes first.
        running = false;
    }

}
