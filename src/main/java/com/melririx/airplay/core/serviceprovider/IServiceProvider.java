/*
 * Contract for a local listening endpoint that keeps remote consumers keyed by host, sends raw
 * bytes to any host and port, and reports received data to registered listeners.
 */
package com.melririx.airplay.core.serviceprovider;

import com.melririx.airplay.core.session.IAirplaySession;

public interface IServiceProvider
{
	public ServiceConsumer registerConsumerWithRemoteHost(String aHost, int aPort, IAirplaySession aSession) throws Exception;
	
	public void unregisterConsumerWithRemoteHost(String aHost);
	
	public int getLocalListeningPort ();
	
	public boolean sendData(byte[] data, String aHost, int aPort);
	
	public void addServiceProviderListener(IServiceProviderListener aListener);
	
	public void removeServiceProviderListener(IServiceProviderListener aListener);
}
