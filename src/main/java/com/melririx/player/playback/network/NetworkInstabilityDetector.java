/*
 * Watches incoming service-provider data for resend-request frames and turns a burst of them into
 * an "unstable" flag on the model's wireless-LAN status. The constructor registers the detector in
 * the StageContext and makes sure the status and wireless-LAN objects exist, so the receive
 * callback can follow that path without null checks. Each resend request is recorded on a
 * CallCounter built with the 3000 timebox, and once its count reaches 30 the stable flag is
 * cleared.
 */
package com.melririx.player.playback.network;

import com.melririx.airplay.core.resend.ResendHelper;
import com.melririx.airplay.core.serviceprovider.IServiceProvider;
import com.melririx.airplay.core.serviceprovider.IServiceProviderListener;
import com.melririx.airplay.core.serviceprovider.ServiceConsumer;
import com.melririx.commons.system.Verify;
import com.melririx.commons.utils.CallCounter;
import com.melririx.player.model.status.WirelessLanStatus;
import com.melririx.player.playback.stagecontroller.StageContext;

public class NetworkInstabilityDetector implements IServiceProviderListener
{
	private static final long INSTABILITY_DETECTION_TIMEBOX = 3000;
	private static final long INSTABILITY_DETECTION_MAXCOUNTS = 30;
	private StageContext stageContext;
	private CallCounter callCounter;

	public NetworkInstabilityDetector(StageContext aStageContext)
	{
		Verify.argumentNotNull(aStageContext);
		Verify.argumentNotNull(aStageContext.getModel());
		// Only one detector per context: Verify.legalState requires that no detector was
		// registered in this StageContext before.
		Verify.legalState(aStageContext.getNetworkInstabilityDetector() == null, "NetworkInstabilityDetector never been set before");

		this.stageContext = aStageContext;
		this.stageContext.setNetworkInstabilityDetector(this);
		this.callCounter = new CallCounter(INSTABILITY_DETECTION_TIMEBOX);

		if (stageContext.getModel().getStatus() == null)
			stageContext.getModel().newStatus();

		if (stageContext.getModel().getStatus().getWirelessLan() == null)
			stageContext.getModel().getStatus().newWirelessLan();
	}

	@Override
	public void serviceProviderReceivedData(IServiceProvider serviceProvider,
			byte[] dataReceived, int dataLength, ServiceConsumer consumerFrom,
			int fromPort)
	{
		// Check if it's a ResendRequest-Frame
		if (ResendHelper.isResendRequest(dataReceived, dataLength))
		{
			this.callCounter.call();
			if (callCounter.getCount() >= INSTABILITY_DETECTION_MAXCOUNTS)
			{
				WirelessLanStatus wirelessStatus = stageContext.getModel().getStatus().getWirelessLan();
				// Only the stable-to-unstable transition happens here; nothing in this class sets
				// the status back to stable.
				if (wirelessStatus.isStable())
				{
					wirelessStatus.setStable(false);
				}
			}
		}

	}

	public StageContext getStageContext()
	{
		return stageContext;
	}
}
