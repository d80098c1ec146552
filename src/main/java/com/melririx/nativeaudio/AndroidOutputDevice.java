/*
 * Plays 16-bit stereo PCM at 44100 Hz on the music stream through a streaming AudioTrack, delayed
 * by a ring of 500 slots of 1408 bytes each. play copies each incoming block, with its bytes
 * swapped, into the slot at inputIndex. It then writes the slot at outputIndex to the track and
 * starts or stops the track according to the retriever's volume, so the retriever must be set
 * before play is called. Both indices advance together, keeping output a fixed number of slots
 * behind input. suspended zeroes every slot, so playback resumes with silence until fresh blocks
 * come round.
 */
package com.melririx.nativeaudio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidOutputDevice {

	private static final int RINGBUFFER_LENGTH = 500;
	/**
	 * 250 slots of 1408 bytes are 250 × 352 stereo frames, which is 88000 frames. At 44100 frames
	 * per second that is about 1.995 seconds.
	 */
	private static final int TWO_SECONDS_BUFFER_COUNT = (int) (RINGBUFFER_LENGTH * .5f);
	private static final Logger LOGGER = LoggerFactory.getLogger(AndroidOutputDevice.class);
	private boolean suspended = true;
	private AudioTrack track;
	private byte [][] buffer;
	private int inputIndex;
	private int outputIndex;
	private  INativeOutputDeviceVolumeRetriever volumeRetriever;
	
	public AndroidOutputDevice() {
		this.track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
		this.buffer  = new byte[RINGBUFFER_LENGTH][];
		for (int i = 0; i< buffer.length; i++) {
			buffer[i] = new byte[1408];
		}
		
		// Input starts 250 slots ahead of output, so a block written now is played 250 calls
		// later. The freshly allocated zero slots play as silence in the meantime.
		this.inputIndex = TWO_SECONDS_BUFFER_COUNT;
		this.outputIndex = 0;
	}
	
	public void suspended() {
		if (this.suspended == false) {
			LOGGER.debug("SUSPENDED native output device; clean buffer");
			this.suspended = true;
			for (int i = 0; i< buffer.length; i++) {
				Arrays.fill(buffer[i], (byte)0);
			}
		}
		
	}
	
	public void play(byte [] input) {
		this.suspended = false;
		// swap the byte order of each 16 bit sample
		for (int i = 0; i< 1407; i+=2) {
		 	buffer[inputIndex][	i	] = input[i +1];
		 	buffer[inputIndex][i+1	] = input[i];
		}
		
		final byte [] output = this.buffer[outputIndex];
		this.track.write(output, 0, 1408);
		final int volume = getVolumeRetriever().getNativeOutputDeviceVolume();

		// A volume of zero or less stops the track. The write above and the index advance below
		// still happen, so the ring keeps moving.
		if (volume > 0) {
			if (this.track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
				LOGGER.debug("Play native");
				this.track.play();
			}
		}
		else {
			if (this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				LOGGER.debug("Stop native");
				this.track.stop();
			}
		}
		
		this.inputIndex++;
		// Both indices wrap at 500, so they always stay 250 slots apart.
		if (this.inputIndex == RINGBUFFER_LENGTH) { 
				this.inputIndex = 0;
		}
		
		this.outputIndex++;
		if (this.outputIndex == RINGBUFFER_LENGTH) { 
				this.outputIndex = 0;
		}
	}

	/**
	 * Stops the track and frees it; the device plays nothing afterwards.
	 */
	public void release() {
		this.track.release();
	}

	public INativeOutputDeviceVolumeRetriever getVolumeRetriever() {
		return volumeRetriever;
	}

	public void setVolumeRetriever(INativeOutputDeviceVolumeRetriever volumeRetriever) {
		this.volumeRetriever = volumeRetriever;
	}
	
	
}
