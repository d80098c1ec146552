package com.melririx.audio.core.codec.exo;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.util.MimeTypes;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.codec.Decoder;
import com.melririx.audio.core.resampler.ResamplingMode;
import com.melririx.audio.core.resampler.SecretRabbitResampler;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The code is similar to MediaCodecAudioTrackRenderer but instead of playing
 * through an AudioTrack the decoded bytes are sent to the listener.
 */
public class MediaCodecAudioToMelririxFormatRenderer extends MediaCodecTrackRenderer {

	private static final Logger LOGGER = LoggerFactory.getLogger(MediaCodecAudioToMelririxFormatRenderer.class);

	private EventListener eventListener;

	private boolean skippingFrames;
	private Resampler resampler;
	private MonoToStereoRenderer monoToStereoRenderer;

	// work buffer
	private byte[] outData;

	/**
	 * Interface definition for a callback to be notified of
	 * {@link MediaCodecAudioToMelririxFormatRenderer} internal state changes.
	 */
	public interface EventListener extends MediaCodecTrackRenderer.EventListener {

		/**
		 * Invoked when an {@link AudioTrack} fails to initialize.
		 * 
		 * @param e
		 *            The corresponding exception.
		 */
		void onAudioTrackInitializationError(AudioTrack.InitializationException e);

		/**
		 * Invoked when an {@link AudioTrack} write fails.
		 * 
		 * @param e
		 *            The corresponding exception.
		 */
		void onAudioTrackWriteError(AudioTrack.WriteException e);

		/**
		 * Invoked with the decoded data. This MAY already been resampled by us.
		 * 
		 * @param decodedData
		 *            The decoded bytes, in MELRIRIX format.
		 */
		void onAudioTrackDecodedData(byte[] decodedData);
	}

	private static final String RAW_DECODER_NAME = "OMX.google.raw.decoder";

	/**
	 * @param source
	 *            The upstream source from which the renderer obtains samples.
	 */
	public MediaCodecAudioToMelririxFormatRenderer(SampleSource source, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys,
			Handler eventHandler, EventListener eventListener, AudioCapabilities audioCaps) {
		super(source, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener);
		this.eventListener = eventListener;
		// A placeholder, resized to the codec buffer size on the first output.
		this.outData = new byte[1];
	}

	@Override
	protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo,
			int bufferIndex, boolean shouldSkip) throws ExoPlaybackException {
		// Format 16 bit PCM

		if (!shouldSkip) {

			// The flag only keeps the start and stop of a skipping run from being logged more than
			// once.
			if (skippingFrames) {
				skippingFrames = false;
				LOGGER.debug("skipping frames stopped");
			}

			// Reallocated only when the size changes. The same array may be handed to the
			// listener, which must use or copy it before the next buffer.
			if (outData.length != bufferInfo.size) {
				outData = new byte[bufferInfo.size];
			}

			((Buffer) buffer).position(bufferInfo.offset);
			// Reads bufferInfo.size bytes, since outData has exactly that length after the check
			// above.
			buffer.get(outData);

			if (eventListener != null) {
				byte[] sourceData = null;

				// Mono is widened to stereo before resampling, so the resampler always sees the
				// converted data.
				if (monoToStereoRenderer == null) {
					sourceData = outData;
				} else {
					sourceData = monoToStereoRenderer.render(outData);
				}

				if (resampler == null) {
					eventListener.onAudioTrackDecodedData(sourceData);
				} else {
					try {
						byte[] resampledData = resampler.resample(sourceData);
						eventListener.onAudioTrackDecodedData(resampledData);
					} catch (Exception ex) {
						LOGGER.warn("Can not resample.", ex);
					}
				}
			}

		} else if (!skippingFrames) {
			skippingFrames = true;
			LOGGER.debug("skipping frames started");
		}

		// Released and reported as handled even when skipped, so the codec can reuse the buffer.
		codec.releaseOutputBuffer(bufferIndex, false);
		return true;
	}

	@Override
	protected void onOutputFormatChanged(MediaFormat outputFormat) {
		LOGGER.debug("##### OUTPUT FORMAT ######");
		Decoder.logFormat(outputFormat);

		// Now handle mono, if we have to
		if (outputFormat.getInteger(android.media.MediaFormat.KEY_CHANNEL_COUNT) == 1) {
			LOGGER.debug("Converting mono input to stereo.");
			monoToStereoRenderer = new MonoToStereoRenderer();
		} else {
			monoToStereoRenderer = null;
		}

		// Check if we need to resample the output sample rate.
		int sampleRate = outputFormat.getInteger(android.media.MediaFormat.KEY_SAMPLE_RATE);
		// Anything other than 44100 Hz goes through SecretRabbitResampler; 44100 Hz passes through
		// as is.
		switch (sampleRate) {
		case AudioCore.AS_FRAMERATE:
			// skip resampling
			this.resampler = null;
			break;
		default:
			this.resampler = new SecretRabbitResampler(AudioCore.AS_FRAMERATE, sampleRate, ResamplingMode.SRC_SINC_MEDIUM_QUALITY);
			break;
		}
	}

	@Override
	protected boolean handlesTrack(com.google.android.exoplayer.MediaFormat mediaFormat) throws MediaCodecUtil.DecoderQueryException {

		String mimeType = mediaFormat.mimeType;

		// Accepts audio tracks with the unknown type "audio/x-unknown", or those for which
		// MediaCodecUtil finds a decoder.
		return MimeTypes.isAudio(mimeType) && ("audio/x-unknown".equals(mimeType) || (MediaCodecUtil.getDecoderInfo(mimeType, false) != null));
	}

}
