/*
 * Checks three rules of the speaker protocol code. The first is the BaseAirplaySession volume
 * scale together with the speaker-times-master product. The others are parsing a SETUP reply whose
 * header values hold colons, and sending an auth setup request byte for byte.
 */
package com.melririx.airplay.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.airplay.core.rtsp.auth.setup.AuthSetupRequest;
import com.melririx.airplay.core.rtsp.setup.SetupResponse;
import com.melririx.airplay.core.session.impl.BaseAirplaySession;
import com.melririx.commons.io.SyncSocket;
import com.melririx.player.playback.stagecontroller.command.AdjustSpeakersVolumeHandler;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirplayRulesTest {

	@Test
	public void volumeMapsLinearlyToMinus30To0DbWithZeroMuted() {
		// The asserted points lie on one line from -30 at 1 to 0 at 100: at 50, -30 + 49 * 30 / 99
		// = -15.1515. A value of 0 gives -144 for mute, and 150 stays at 0.
		assertEquals(-144.0, BaseAirplaySession.sessionVolumeToAirPlayVolume(0), 0);
		assertEquals(-30.0, BaseAirplaySession.sessionVolumeToAirPlayVolume(1), 0);
		assertEquals(-15.151515, BaseAirplaySession.sessionVolumeToAirPlayVolume(50), 1e-6);
		assertEquals(0.0, BaseAirplaySession.sessionVolumeToAirPlayVolume(100), 0);
		assertEquals(0.0, BaseAirplaySession.sessionVolumeToAirPlayVolume(150), 0);
		// speaker volume times the master share, as MainActivity sets it up
		AdjustSpeakersVolumeHandler.correctFactor = true;
		// With correctFactor set, the result is the product over 100: 50 * 80 / 100 = 40 and 100 *
		// 80 / 100 = 80.
		assertEquals(40, AdjustSpeakersVolumeHandler.getSessionVolumeOfSpeaker(50, 80));
		assertEquals(80, AdjustSpeakersVolumeHandler.getSessionVolumeOfSpeaker(100, 80));
	}

	@Test
	public void setupReplyStaysOkWhenAHeaderValueHoldsAColon() {
		// The Server value carries a colon inside it, but the ports must still be read from the
		// Transport header.
		SetupResponse response = new SetupResponse("RTSP/1.0 200 OK\r\nCSeq: 5\r\nServer: AirTunes/1.0 (built 12:30)\r\n"
				+ "Transport: RTP/AVP/UDP;unicast;mode=record;server_port=6000;control_port=6001;timing_port=6002\r\n"
				+ "Session: 1\r\n\r\n", "SETUP");
		assertTrue(response.isOk());
		assertEquals(6000, response.getRemoteServerPort());
		assertEquals(6002, response.getRemoteTimingPort());
	}

	@Test
	public void authSetupBodyGoesOutByteForByte() throws Exception {
		byte[] key = new byte[32];
		for (int i = 0; i < key.length; i++) {
			// Key bytes 0x80 to 0x9F are all above 0x7F, so any text conversion that altered such
			// bytes would show in the comparison.
			key[i] = (byte) (0x80 + i);
		}
		try (ServerSocket speaker = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SyncSocket socket = new SyncSocket();
			socket.openWithHost("127.0.0.1", speaker.getLocalPort(), null);
			socket.writeWithString(new AuthSetupRequest("127.0.0.1", "1", 1, "iTunes", "0", null, key).toString());
			socket.close();
			// The connection waits in the backlog of one until accept. readAllBytes returns only
			// at end of stream, which the close above has already sent.
			byte[] sent = speaker.accept().getInputStream().readAllBytes();
			// The last 33 bytes must be a byte of value 1 followed by the unchanged key.
			assertEquals(1, sent[sent.length - 33]);
			assertArrayEquals(key, Arrays.copyOfRange(sent, sent.length - 32, sent.length));
		}
	}
}
