/*
 * Holds one remote endpoint, a host and port, together with the session it belongs to; providers
 * look consumers up by exact host string.
 */
package com.melririx.airplay.core.serviceprovider;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.commons.system.Verify;

public class ServiceConsumer
{
	private String			host;
	
	private int				port;
	
	private IAirplaySession	session;

	public ServiceConsumer(String aHost, int aPort, IAirplaySession aSession)
	{
		Verify.stringNotEmpty(aHost);
		host = aHost;
		port = aPort;
		
		// May be null, as for consumers that BaseServiceProvider registers on first incoming data;
		// setSession fills it in later.
		session = aSession;
	}
	
	public boolean matchWithHost (String aHost)
	{
		// Matching ignores the port, so two endpoints on one host count as the same consumer.
		return host.equals(aHost);
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	public IAirplaySession getSession()
	{
		return session;
	}

	public void setSession(IAirplaySession session)
	{
		this.session = session;
	}
	
	
}
