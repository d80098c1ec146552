package com.melririx.commons.concurrent;

/**
 * The Trigger thread calls shot() directly, so a slow shot delays the ones after it.
 */
public interface ITriggerAction {
	/**
	 * Trigger shots with specified frequency. Shot() should complete till next shot will be called (to avoid missed shots).
	 */
	void shot();
}
