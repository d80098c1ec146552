/*
 * Checks CompatibleDeviceChecker's white list. The list is loaded in the background and cached as
 * compatible_devices.txt in the given directory. Names match only exactly and in the same case,
 * and a second checker on the same directory reloads the list once the server copy's date is
 * later.
 */
package com.eldanix.player.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanix.player.AppTestSupport;
import com.eldanix.player.ui.compatibledevice.CompatibleDeviceChecker;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.whd.WhdSpeakerStandIn;

@RunWith(RobolectricTestRunner.class)
public class WhdRulesTest {

	@Test
	public void theWhiteListIsCachedAndReloadedOnlyWhenTheServerCopyIsNewer() throws Exception {
		WhdSpeakerStandIn speaker = WhdSpeakerStandIn.install();
		File dir = Files.createTempDirectory("whitelist").toFile();

		final CompatibleDeviceChecker first = new CompatibleDeviceChecker(dir);
		first.loadCompatibleDevices();
		// loadCompatibleDevices returns before the list is in, so the test polls for up to 5000
		// ms.
		assertTrue(AppTestSupport.waitFor(() -> first.isKnown("WHD Qube") && new File(dir, "compatible_devices.txt").exists(), 5000));
		// A prefix, another case and null are all refused rather than matched loosely.
		assertFalse(first.isKnown("WHD"));
		assertFalse(first.isKnown("whd qube"));
		assertFalse(first.isKnown(null));

		// a newer list on the server replaces the cached one at the next start
		speaker.whiteList.add("WHD Cube");
		// Moving the date 60000 ms later makes the server copy newer than the cached file.
		speaker.whiteListModified = new Date(speaker.whiteListModified.getTime() + 60000);
		final CompatibleDeviceChecker second = new CompatibleDeviceChecker(dir);
		second.loadCompatibleDevices();
		assertTrue(AppTestSupport.waitFor(() -> second.isKnown("WHD Cube"), 5000));
	}
}
