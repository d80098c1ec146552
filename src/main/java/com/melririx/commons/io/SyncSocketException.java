/*
 * Checked exception readData and readString throw when a receive fails.
 */
package com.melririx.commons.io;

public class SyncSocketException extends Exception {

	public SyncSocketException(String detailMessage) {
		super(detailMessage);
	}
	

}
