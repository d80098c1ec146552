/*
 * Checks how UrlBuilder builds the mac parameter. setMacValue decrypts the server's Blowfish token
 * with a key and IV, puts the device id in front of it, encrypts the result again and keeps it for
 * bookmark URLs.
 */
package com.android.vtuner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.vtuner.blowfish.BlowFishAlg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The token exchange: the server's encrypted token comes back encrypted behind the device id as the mac. */
@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

	private static final String KEY = "YOUR_BLOWFISH_KEY";
	private static final String IV = "YOUR_INIT_VECTOR";

	private Context context;

	@Before
	public void keys() {
		context = RuntimeEnvironment.getApplication();
		// Both tests encrypt with KEY and IV, and the same pair is stored in the default
		// preferences under "key" and "IV" before each one.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key", KEY).putString("IV", IV).commit();
	}

	@Test
	public void theMacIsTheDeviceAndTheTokenEncryptedAndIsKept() throws Exception {
		UrlBuilder.getInstance().setMacValue(context, BlowFishAlg.encodeBlowfish(KEY, IV, "5e1c7a90"), "DEVICE");

		String mac = UrlBuilder.getInstance().getMacValue();
		// Decrypting the kept mac gives the device id followed by the token: "DEVICE" +
		// "5e1c7a90".
		assertEquals("DEVICE5e1c7a90", BlowFishAlg.decodeBlowfish(KEY, IV, mac));
		UrlBuilder.getInstance().setRequestParameters(context);
		assertEquals("http://x/list.asp?&mac=" + mac, UrlBuilder.getInstance().getRequestBookmarkUrl("http://x/list.asp?"));
	}

	@Test
	public void aTokenThatDoesNotDecryptLeavesNoMac() {
		// When the token does not decrypt under the key, getMacValue stays null.
		UrlBuilder.getInstance().setMacValue(context, "0123456789abcdef", "DEVICE");
		assertNull(UrlBuilder.getInstance().getMacValue());
	}
}
