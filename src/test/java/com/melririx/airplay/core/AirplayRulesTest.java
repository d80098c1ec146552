package com.melririx.airplay.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melririx.airplay.core.alac.encode.impl.AlacNonCompressEncoder;
import com.melririx.airplay.core.resend.ResendHelper;
import com.melririx.airplay.core.resend.impl.BaseResendBuffer;
import com.melririx.airplay.core.rtsp.RTSPRequest;
import com.melririx.airplay.core.rtsp.options.OptionsResponse;
import com.melririx.airplay.core.session.impl.BaseAirplaySession;
import com.melririx.airplay.core.sound.SoundPacketizer;
import com.melririx.commons.crypt.Rijndael;
import com.melririx.player.playback.stagecontroller.command.AdjustSpeakersVolumeHandler;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirplayRulesTest {

	@Test
	public void volumeMapsLinearlyToMinus30To0DbWithZeroMuted() {
		assertEquals(-144.0, BaseAirplaySession.sessionVolumeToAirPlayVolume(0), 0);
		assertEquals(-30.0, BaseAirplaySession.sessionVolumeToAirPlayVolume(1), 0);
		assertEquals(-15.151515, BaseAirplaySession.sessionVolumeToAirPlayVolume(50), 1e-6);
		assertEquals(0.0, BaseAirplaySession.sessionVolumeToAirPlayVolume(100), 0);
		assertEquals(0.0, BaseAirplaySession.sessionVolumeToAirPlayVolume(150), 0);
		// speaker volume times the master share, as MainActivity sets it up
		AdjustSpeakersVolumeHandler.correctFactor = true;
		assertEquals(40, AdjustSpeakersVolumeHandler.getSessionVolumeOfSpeaker(50, 80));
		assertEquals(80, AdjustSpeakersVolumeHandler.getSessionVolumeOfSpeaker(100, 80));
	}

	@Test
	public void digestAnswerFollowsTheChallenge() {
		String authorization = RTSPRequest.buildAuthorization("iTunes", "raop", "0123ABCD", "secret", "OPTIONS", "*");
		assertEquals("Digest username=\"iTunes\", realm=\"raop\", nonce=\"0123ABCD\", uri=\"*\", "
				+ "response=\"95cc0cf53a15615c35bfa124de034914\"", authorization);

		OptionsResponse challenge = new OptionsResponse("RTSP/1.0 401 Unauthorized\r\nCSeq: 1\r\n"
				+ "WWW-Authenticate: Digest realm=\"raop\", nonce=\"0123ABCD\"\r\n\r\n", "OPTIONS");
		assertTrue(challenge.isAuthenticationError());
		assertEquals("raop", challenge.getAuthInfo().getRealm());
		assertEquals("0123ABCD", challenge.getAuthInfo().getNonce());
	}

	@Test
	public void rtpPacketCarriesAnUncompressedAlacFrameEncryptedInWholeBlocks() {
		byte[] pcm = new byte[352 * 4];
		for (int i = 0; i < pcm.length; i++) {
			pcm[i] = (byte) i;
		}
		SoundPacketizer packetizer = new SoundPacketizer(new AlacNonCompressEncoder(), null, 352, 0x11223344L);
		byte[] packet = new byte[1512];
		int length = packetizer.packetizeAudioBuffer(pcm, packet, 0, 0x01020304);

		assertEquals(12 + 3 + pcm.length, length);
		// version 2, marker on the first packet, payload type 96; sequence, time stamp, SSRC big-endian
		assertArrayEquals(new byte[] { (byte) 0x80, (byte) 0xE0, 0, 0, 1, 2, 3, 4, 0x11, 0x22, 0x33, 0x44 },
				Arrays.copyOf(packet, 12));
		// ALAC: stereo element, 19 zero bits, "not compressed" bit, then the samples from bit 23
		assertEquals(0x20, packet[12] & 0xFF);
		assertEquals(0x00, packet[13] & 0xFF);
		assertEquals(0x02, packet[14] & 0xFE);
		assertEquals(pcm[1] & 0xFF, ((packet[15] & 0x01) << 7) | ((packet[16] & 0xFF) >> 1));
		packetizer.packetizeAudioBuffer(pcm, packet, 1, 352);
		assertEquals(0x60, packet[1]);

		SoundPacketizer encrypting = new SoundPacketizer(new AlacNonCompressEncoder(), new Rijndael(new byte[16], new byte[16]), 352, 1);
		byte[] encrypted = new byte[1512];
		encrypting.packetizeAudioBuffer(pcm, encrypted, 1, 352);
		int blocks = (length - 12) / 16 * 16;
		assertFalse(Arrays.equals(Arrays.copyOfRange(packet, 12, 12 + blocks), Arrays.copyOfRange(encrypted, 12, 12 + blocks)));
		assertArrayEquals(Arrays.copyOfRange(packet, 12 + blocks, length), Arrays.copyOfRange(encrypted, 12 + blocks, length));
	}

	@Test
	public void resendRequestIsAnsweredWithTheStoredPacket() {
		BaseResendBuffer buffer = new BaseResendBuffer(1512);
		byte[] packet = new byte[1512];
		packet[0] = 42;
		buffer.putAudioBuffer(packet, 1025, 0, 100);

		byte[] request = { (byte) 0x80, (byte) 0xD5, 0, 1, 0x04, 0x01, 0, 1 };
		assertTrue(ResendHelper.isResendRequest(request, 8));
		assertFalse(ResendHelper.isResendRequest(request, 9));
		int seq = ResendHelper.getRequestedRtpSequence(request, 8);
		assertEquals(1025, seq);

		byte[] answer = ResendHelper.createResendResponseOfAudioPacket(buffer.getAudioBufferAtRtpSequence(seq),
				buffer.getAudioBufferLengthAtRtpSequence(seq));
		assertEquals(104, answer.length);
		assertArrayEquals(new byte[] { (byte) 0x80, (byte) 0xD6, 0, (byte) 0xCF, 42 }, Arrays.copyOf(answer, 5));
	}
}
