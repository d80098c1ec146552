/*
 * Mutual-exclusion lock on the object's monitor; the owning thread may call lock() again without
 * blocking, and one unlock() from any thread frees it.
 */
package com.melririx.commons.concurrent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConcurrentLock {
	private static final Logger LOGGER = LoggerFactory.getLogger(ConcurrentLock.class);
	
	private boolean locked = false;
	private Thread lockedBy;

	public void lock() {
		synchronized (this) {
			while (locked) {
				if ( lockedBy == Thread.currentThread()) {
					break;
				}
	
				try {
					// The timed wait rechecks the flag at least once a second.
					this.wait(1000);
				} catch (Exception ex) {
					LOGGER.debug(ex.getMessage(), ex);
				}
			}
			locked = true;
			lockedBy = Thread.currentThread();
		}
	}
	
	public void unlock() {
		synchronized (this) {
			locked = false;
			lockedBy = null;
			this.notifyAll();
		}
	}
	
}
