/*
 * Background thread that, every 10 seconds until finish is called, runs pending finalization,
 * requests a garbage collection and logs each pass. finish only clears the flag, so the loop ends
 * after the current sleep plus one more pass.
 */
package com.melririx.ui.app;

import android.os.Process;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Invoke the gc periodically */
public class GcInvocationThread extends Thread {

	private static final long PERIOD_MS = 10000;
	/**
	 * volatile so that a finish call made on another thread is seen by the loop.
	 */
	private volatile boolean running;
    private static final Logger LOGGER = LoggerFactory.getLogger(GcInvocationThread.class);

	/** Constructor */
	public GcInvocationThread() {
		running = true;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		while (running) {
			try {
				sleep(PERIOD_MS);
			} catch (Exception e) {
				// Ignore
			}
            LOGGER.info("Call GC explicitely");
			System.runFinalization();
			System.gc();
		}
	}

	/** Finish the thread */
	public void finish() {
		running = false;
	}
}
