/*
 * Callback through which a provider passes received bytes and their sending consumer.
 */
package com.melririx.airplay.core.serviceprovider;

public interface IServiceProviderListener
{
	public void serviceProviderReceivedData (IServiceProvider aServiceProvider, byte[] aBuffer, int aBufferLen,
			ServiceConsumer aServiceConsumerFrom, int aFromPort);
}
