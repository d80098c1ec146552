/*
 * Tears a session down in a fixed order: marks it inactive, sends TEARDOWN, closes the sound, sync
 * and RTSP bridges, drops the resend buffer, then unregisters the device host and any alternate
 * host from the timing and control providers. Each step catches and logs its own exceptions so
 * later steps still run, and each bridge reference is cleared in a finally block even when closing
 * fails.
 */
package com.melririx.airplay.core.session;

import com.melririx.airplay.core.rtsp.teardown.TearDownRequest;
import com.melririx.airplay.core.serviceprovider.IServiceProvider;
import com.melririx.airplay.core.session.impl.BaseAirplaySession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirplaySessionRelease
{
	private static final Logger	LOGGER	= LoggerFactory.getLogger(AirplaySessionRelease.class);

	private IAirplaySession session;

	public AirplaySessionRelease(IAirplaySession session)
	{
		this.session = session;
	}

	public void releaseAndCloseSession()
	{
		session.setActive(false);
		// TEARDOWN is sent before the RTSP bridge it travels over is closed.
		tearDown();
		closeSoundBridge();
		closeSyncBridge();
		closeRtspBridge();
		session.setResendBuffer(null);

		// The construction object is read here and cleared only at the end, because unregistering
		// needs its hosts and providers.
		String host = session.getConstructedWith().getHost();
		unregisterFromServiceProvider(session.getConstructedWith().getTimingProvider(), host);
		unregisterFromServiceProvider(session.getConstructedWith().getControlProvider(), host);
		String altHost = session.getConstructedWith().getAltHost();
		if(altHost != null)
		{
			unregisterFromServiceProvider(session.getConstructedWith().getTimingProvider(), altHost);
			unregisterFromServiceProvider(session.getConstructedWith().getControlProvider(), altHost);
		}
		((BaseAirplaySession) session).constructedWith = null;
	}

	/**
	 * Unregistering removes only the consumer; the provider's socket stays bound.
	 */
	private void unregisterFromServiceProvider(IServiceProvider serviceProvider, String host)
	{
		try
		{
			serviceProvider.unregisterConsumerWithRemoteHost(host);
		} catch (Exception exception)
		{
			LOGGER.error("ERROR while release session (unregisterFromServiceProvider)", exception);
		}
	}

	private void closeSyncBridge()
	{
		try
		{
			// A null bridge throws here, and that exception is logged like any other close
			// failure.
			session.getSyncBridge().close();
		} catch (Exception exception)
		{
			LOGGER.error("ERROR while release session (closeSyncBridge)", exception);
		}
		finally
		{
			session.setSyncBridge(null);
		}
	}

	private void closeSoundBridge()
	{
		try
		{
			session.getSoundBridge().close();
		} catch (Exception exception)
		{
			LOGGER.error("ERROR while release session (closeSoundBridge)", exception);
		}
		finally
		{
			session.setSoundBridge(null);
		}
	}

	private void tearDown()
	{
		try
		{
			// The sequence is bumped even if the request then fails; a failure here never stops
			// the release.
			session.incrementRtspSequence();
			TearDownRequest req = new TearDownRequest(session.getConstructedWith().getLocalHost(), session
					.getConstructedWith().getSidString(), session.getRtspSequence(), session.getConstructedWith()
					.getUserAgent(), session.getConstructedWith().getCipher().getSci(), session.getAuthInfo());
			session.getRtspBridge().tearDown(req);
		} catch (Exception exception)
		{
			LOGGER.error("ERROR while teardown", exception);
		}
	}

	private void closeRtspBridge()
	{
		try
		{
			session.getRtspBridge().close();
		} catch (Exception exception)
		{
			LOGGER.error("ERROR while release session (closeRtspBridge)", exception);
		}
		finally
		{
			session.setRtspBridge(null);
		}
	}
}
