/*
 * Checks how a group channel mixes its input slots: constant sources are summed, scaled by slot
 * gain, dropped when muted and scaled by group volume, and a mix beyond full scale saturates when
 * converted to 16-bit output.
 */
package com.melririx.audio.core.mixer;

import static org.junit.Assert.assertEquals;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.ASFrame;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.mixer.channel.ChannelFactory;
import com.melririx.audio.core.mixer.channel.IChannelInputSlot;
import com.melririx.audio.core.mixer.channel.IGroupChannel;
import com.melririx.audio.core.mixer.channel.impl.ASBaseChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MixerGainsTest {

	/**
	 * Every frame carries value on the left and its negation on the right, so the expected sums
	 * are easy to work out.
	 */
	private static ASBaseChannel constant(final double value) {
		return new ASBaseChannel() {
			@Override
			protected void renderBufferInternal(ASAudioBuffer audioBuffer, long timecode) {
				for (int i = 0; i < AudioCore.AS_FRAMES_PER_BUFFER; i++) {
					audioBuffer.put(value, -value);
				}
			}
		};
	}

	private static ASFrame render(IGroupChannel group, long timecode) {
		ASAudioBuffer out = AudioCore.ASCreateAudioBuffer();
		group.renderBuffer(out, timecode);
		ASFrame frame = new ASFrame();
		out.get(frame, 100);
		return frame;
	}

	@Test
	public void groupSumsItsSourcesScaledBySlotGainsAndChannelVolume() {
		IGroupChannel group = ChannelFactory.createGroupChannel();
		IChannelInputSlot loud = ChannelFactory.createInputSlotWithChannel(constant(0.5));
		IChannelInputSlot quiet = ChannelFactory.createInputSlotWithChannel(constant(0.2));
		group.addInputSlot(loud);
		group.addInputSlot(quiet);
		// Untouched slots add the sources as they are: 0.5 + 0.2 = 0.7.
		assertEquals(0.7, render(group, 1).getLeft(), 1e-9);

		loud.setGain(0.8);
		quiet.setGain(0.5);
		ASFrame frame = render(group, 2);
		// 0.5 × 0.8 + 0.2 × 0.5 = 0.4 + 0.1 = 0.5, mirrored at -0.5 on the right.
		assertEquals(0.5, frame.getLeft(), 1e-9);
		assertEquals(-0.5, frame.getRight(), 1e-9);

		quiet.getSourceChannel().setMuted(true);
		group.setVolume(0.5);
		// Muting the quiet source leaves 0.5 × 0.8 = 0.4, which the group volume halves to 0.2.
		assertEquals(0.2, render(group, 3).getLeft(), 1e-9);
	}

	@Test
	public void loudMixClipsAtFullScaleInsteadOfWrappingOnTheWay() {
		IGroupChannel group = ChannelFactory.createGroupChannel();
		// Together the sources reach 1.4 on the left and -1.4 on the right, beyond full scale.
		group.addInputSlot(ChannelFactory.createInputSlotWithChannel(constant(0.8)));
		group.addInputSlot(ChannelFactory.createInputSlotWithChannel(constant(0.6)));
		ASAudioBuffer out = AudioCore.ASCreateAudioBuffer();
		group.renderBuffer(out, 1);
		byte[] io = new byte[AudioCore.AS_BUFFER_SIZE];
		AudioCore.convertASAudioBufferToIOBuffer(out, io, true);
		// Samples are read high byte first: the 1.4 left sample must pin at 32767 and the -1.4
		// right sample at -32768, not wrap around.
		assertEquals(32767, (short) (((io[0] & 0xFF) << 8) | (io[1] & 0xFF)));
		assertEquals(-32768, (short) (((io[2] & 0xFF) << 8) | (io[3] & 0xFF)));
	}
}
