/*
 * Sends connectivity broadcasts to the running app: first a Wi-Fi NetworkInfo that is
 * disconnected, then one that is connected. The first only updates the static flags on
 * AbstractPlaybackService. The second makes the app start WhdActivity again and call System.exit,
 * which countExits turns into a counted SecurityException.
 */
package com.eldanix.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldanix.player.ui.WhdActivity;
import com.melririx.playback.AbstractPlaybackService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

	@After
	public void endCountingExits() {
		// Ends the counting, so no security manager is left over for later tests in the same JVM.
		AppTestSupport.countExits(false);
	}

	@Test
	public void aLostNetworkIsNotedAndItsReturnRestartsTheApp() throws Exception {
		AppTestSupport.countExits(true);
		WhdActivity activity = AppTestSupport.start().get();
		// KNX restarts on a network's return: at the stand-in bridge, not at the address the model gives by default
		activity.getModel().getConfiguration().newKnxConfiguration().setIpBridgeAddress(standin.knx.KnxBridgeStandIn.install().getAddress());
		activity.getModel().getConfiguration().getKnxConfiguration().setEnabled(true);
		// The connected flag is set by hand, so the disconnect below has a state to change.
		AbstractPlaybackService.networkIsConnected = true;

		activity.sendBroadcast(connectivity(false));
		AppTestSupport.idle();
		assertFalse(AbstractPlaybackService.networkIsConnected);
		assertTrue(AbstractPlaybackService.networkWasDisconnected);

		try {
			// The exit surfaces as a SecurityException thrown from inside the broadcast's
			// handling, so idle may not return normally.
			activity.sendBroadcast(connectivity(true));
			AppTestSupport.idle();
		} catch (SecurityException expected) {
			// System.exit(0) after the restart intent
		}
		assertEquals(1, AppTestSupport.exits);
		// The restart intent names WhdActivity itself.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(WhdActivity.class.getName(), restart.getComponent().getClassName());
	}

	private static Intent connectivity(boolean connected) {
		// A Wi-Fi NetworkInfo marked available, with its detailed state and its plain state set to
		// match.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
	}
}
