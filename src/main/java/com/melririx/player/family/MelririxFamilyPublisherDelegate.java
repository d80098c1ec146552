/*
 * Learns the published name before registration and receives each incoming request string.
 */
package com.melririx.player.family;

public interface MelririxFamilyPublisherDelegate {

	public void willPublishWithName(String name);
	
	public boolean handleRequest(String msg);
}
