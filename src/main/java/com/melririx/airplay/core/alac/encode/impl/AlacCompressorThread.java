/*
 * Runs shared ALAC compression on one background thread that owns the single native session.
 * process queues a CompressInfo, wakes the thread and waits on that record until done is set. The
 * thread takes jobs in queue order, encodes each one and notifies its waiter. getInstance creates
 * and starts the singleton lazily.
 */
package com.melririx.airplay.core.alac.encode.impl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlacCompressorThread extends Thread {
    private static final Logger LOGGER = LoggerFactory.getLogger(AlacCompressorThread.class);
    private static final boolean FAST_ENCODING = true;
    private static AlacCompressorThread INSTANCE;

    static {
        // Loads the native library when the class is initialized, before any encoder is created
        // here.
        System.loadLibrary("alac-jni2");
    }

    private List<CompressInfo> queue = new ArrayList<CompressInfo>();
    private NativeAlacCompressEncoder encoder = new NativeAlacCompressEncoder();
    private boolean running;

    private AlacCompressorThread() {
    }

    @Override
    public void run() {
        LOGGER.error("CompressorThread started.");
        long nativeSession = encoder.init(FAST_ENCODING);

        running = true;
        while (running) {
            CompressInfo info = null;

            synchronized (queue) {
                if (queue.isEmpty()) {
                    try {
                        // Waits for a producer's notify; an exception here ends the loop, and the
                        // session is then released below.
                        queue.wait();
                    } catch (Exception e) {
                        break;
                    }
                } else {
                    info = queue.remove(0);
                }
            }

            // Encoding runs outside the queue lock so producers can keep enqueuing. Holding the
            // record's lock publishes lenOut and done to the waiting caller.
            if (info != null)
                synchronized (info) {
                    info.lenOut = encoder.encode(info.in, info.lenIn, info.out, nativeSession);
                    info.done = true;
                    info.notify();
                }
        }

        encoder.finalizeNative(nativeSession);
        LOGGER.error("CompressorThread ended.");
    }

    @Override
    public void finalize() {
        running = false;
    }

    public void process(CompressInfo info) {
        // Cleared before queuing so that a reused record is not taken as already finished.
        info.done = false;

        synchronized (queue) {
            queue.add(info);
            queue.notify();
        }

        synchronized (info) {
            boolean interrupted = false;
            // The loop guards against spurious wakeups. An interrupt is remembered and restored
            // only after done, so the caller still receives its result.
            while (!info.done)
                try {
                    info.wait();
                } catch (Exception e) {
                    LOGGER.error("Interrupted info.");
                    interrupted = true;
                }
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }

    public static synchronized AlacCompressorThread getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AlacCompressorThread();
            INSTANCE.start();
        }

        return INSTANCE;
    }
}
