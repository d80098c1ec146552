/*
 * Wraps a DatagramListeningSocket and acts as its read callback, keeping a list of remote
 * consumers and a list of listeners. Registering the first new consumer binds the socket, and
 * bind() then records the port the socket actually bound. Incoming data is matched to a consumer
 * by sender host; an unknown sender is registered on the spot with no session, then every listener
 * is told about the data. Both lists are guarded by this object's monitor, and listeners are
 * called while it is held.
 */
package com.melririx.airplay.core.serviceprovider.impl;

import com.melririx.airplay.core.serviceprovider.IServiceProvider;
import com.melririx.airplay.core.serviceprovider.IServiceProviderListener;
import com.melririx.airplay.core.serviceprovider.ServiceConsumer;
import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.commons.io.DataReadCallback;
import com.melririx.commons.io.udp.DatagramListeningSocket;
import com.melririx.commons.system.Verify;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseServiceProvider implements IServiceProvider, DataReadCallback
{
	private static final Logger					LOGGER	= LoggerFactory.getLogger(BaseServiceProvider.class);
	
	private String												localHost;
	
	/**
	 * Starts as the requested port; bind() replaces it with the port reported by the socket, so it
	 * holds the real value only after binding.
	 */
	private int														localListeningPort;
	
	private List<ServiceConsumer>					consumerList;
	
	private DatagramListeningSocket				socket;
	
	private List<IServiceProviderListener>		listenerList;
	
	public BaseServiceProvider(String aLocalHost, int aLocalListeningPort)
	{
		localHost = aLocalHost;
		localListeningPort = aLocalListeningPort;
		consumerList = new ArrayList<>();
		// The provider itself is the socket's read callback, so incoming datagrams arrive in
		// dataRead.
		socket = new DatagramListeningSocket(this);
		listenerList = new ArrayList<>();
	}
	
	@Override
	public void addServiceProviderListener(IServiceProviderListener aListener)
	{
		synchronized (this)
		{
			listenerList.add(aListener);
		}
	}
	
	@Override
	public void removeServiceProviderListener(IServiceProviderListener aListener)
	{
		synchronized (this)
		{
			listenerList.remove(aListener);
		}
	}
	
	public List<IServiceProviderListener> getServiceProviderListeners()
	{
		synchronized (this)
		{
			// Returns a copy, so callers can iterate without holding the lock and without seeing
			// later changes.
			return new ArrayList<>(listenerList);
		}
	}
	
	public ServiceConsumer registerConsumerWithRemoteHost(String aHost, int aPort, IAirplaySession aSession) throws Exception
	{
		LOGGER.debug(String.format("registerConsumerWithRemoteHost() remote host:%s %d", aHost, aPort));
		Verify.ipV4Address(aHost);
		synchronized (this)
		{
			ServiceConsumer serviceConsumer = findConsumerWithHost(aHost);
			// An existing consumer for the host is reused: its port stays unchanged, and its
			// session is replaced only by a non-null one, so the null session passed from dataRead
			// never clears an existing binding.
			if (serviceConsumer != null)
			{
				if (aSession != null)
				{
					serviceConsumer.setSession(aSession);
				}
			}
			else
			{
				serviceConsumer = new ServiceConsumer(aHost, aPort, aSession);
				consumerList.add(serviceConsumer);
				// The socket is bound lazily on the first new consumer; later registrations skip
				// bind(), whose not-connected check would otherwise fail.
				if (!isConnected())
				{
					bind();
				}
			}
			return serviceConsumer;
		}
	}
	
	public boolean isConnected()
	{
		return socket.isConnected();
	}
	
	/**
	 * Unknown hosts are a no-op, and removing the last consumer does not unbind the socket.
	 */
	public void unregisterConsumerWithRemoteHost(String aHost)
	{
		LOGGER.debug(String.format("unregisterConsumerWithRemoteHost() host:%s", aHost));
		synchronized (this)
		{
			ServiceConsumer serviceConsumer = findConsumerWithHost(aHost);
			if (serviceConsumer != null)
			{
				consumerList.remove(serviceConsumer);
			}
		}
	}
	
	public boolean sendData(byte[] data, String aHost, int aPort)
	{
		// Goes straight to the socket with no lock and no consumer lookup, so unregistered hosts
		// can be sent to as well.
		return socket.sendData(data, aHost, aPort);
	}
	
	@Override
	public void dataRead(DatagramListeningSocket aSocket, byte[] aBuffer, int aBufferLen, String aFromHost, int aFromPort)
	{
		// Java monitors are reentrant, so the nested registerConsumerWithRemoteHost call can take
		// this lock again; the lookup, registration and notification run as one step against other
		// threads.
		synchronized (this)
		{
			ServiceConsumer serviceConsumer = findConsumerWithHost(aFromHost);
			// register unknown consumer
			if (serviceConsumer == null)
			{
				try
				{
					// An unknown sender is registered with its source port and no session.
					serviceConsumer = registerConsumerWithRemoteHost(aFromHost, aFromPort, null);
				} catch (Exception ex)
				{
					LOGGER.debug("Can not register consumer.", ex);
				}
			}
			// Reached only when registration threw; the data is then dropped after logging.
			if (serviceConsumer == null)
			{
				LOGGER.error(String.format("UNKNOWN HOST/ SERVICECONSUMER NOT REGISTERED: %s", aFromHost));
			}
			else
			{
				fireReceivedData(aBuffer, aBufferLen, serviceConsumer, aFromPort);
			}
		}
	}
	
	private ServiceConsumer findConsumerWithHost(String aHost)
	{
		synchronized (this)
		{
			for (ServiceConsumer serviceConsumer : consumerList)
			{
				if (serviceConsumer.matchWithHost(aHost))
				{
					return serviceConsumer;
				}
			}
			return null;
		}
	}

	public void fireReceivedData(byte[] aBuffer, int aBufferLen, ServiceConsumer aServiceConsumerFrom, int fromPort)
	{
		synchronized (this)
		{
			// Listeners run while this lock is held, so other threads cannot register, unregister
			// or change listeners until every listener has returned.
			for (IServiceProviderListener serviceProviderListener : listenerList)
			{
				serviceProviderListener.serviceProviderReceivedData(this, aBuffer, aBufferLen, aServiceConsumerFrom,
						fromPort);
			}
		}
	}
	
	public void bind() throws Exception
	{
		// Guards against binding twice; registerConsumerWithRemoteHost and
		// AirplaySessionGenerator.doSetup check isConnected() before calling.
		Verify.legalState(!isConnected(), "Socket is not already connected");
		socket.bindToIpAddress(localHost, localListeningPort);
		// The port is read back after binding, so getLocalListeningPort() reports the bound port,
		// which doSetup sends in its SETUP request.
		localListeningPort = socket.getBindedPort();
	}
	
	public void unbind()
	{
		socket.unbind();
	}

	@Override
	public int getLocalListeningPort()
	{
		return localListeningPort;
	}
	
	
}
