/*
 * Runs a two-stage audio pipeline: a decoder thread reports bytes through the listener callbacks
 * implemented here, and bytes already in the expected format go straight to the registered
 * listener. Other decoder bytes are written into a pipe whose reading end feeds an encoder thread,
 * created on the first such chunk, and the encoder's output is then forwarded. The listener should
 * be set before start, since callbacks arriving while it is null are dropped; stop asks both
 * threads to finish.
 */
package com.melririx.audio.core.codec;

import android.content.Context;

import com.melririx.commons.system.Verify;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaTranscoder implements TranscodingListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(MediaTranscoder.class);

	private String inputUrl;
	private DecoderThread decoder;
	private EncoderThread encoder;
	private PipedInputStream encoderInputStream;
	private PipedOutputStream decoderOutputStream;
	private TranscodingListener listener;

	public MediaTranscoder(MimeType mimeType, String inputUrl, Context context) {
		Verify.stringNotEmpty(inputUrl);
		this.inputUrl = inputUrl;
		this.decoderOutputStream = new PipedOutputStream();
		this.decoder = new DecoderThread(mimeType, this.inputUrl, this, context);
	}

	public void start() {
		LOGGER.debug("Decoder start");
		decoder.start();
	}

	@Override
	public void onBytesTranscoded(byte[] res, Object transcoder, boolean isInExpectedFormat) {
		
		// OK, we are already in MELRIRIX format, so just send the bytes
		// directly
		if (isInExpectedFormat) {
			if (listener != null) {
				listener.onBytesTranscoded(res, transcoder, true);
			}
			return;
		}

		// Chunks are routed by the identity of the reporting thread, and a chunk from neither the
		// decoder nor the encoder is ignored.
		if (transcoder == decoder) {
			ensureEncoderStarted();
			try {
				// Writing to a piped stream blocks while the pipe's buffer is full, so the decoder
				// thread waits until the encoder reads.
				decoderOutputStream.write(res);
			} catch (Exception ex) {
				LOGGER.error(ex.getMessage(), ex);
			}

		} else if (transcoder == encoder) {
			if (listener != null) {
				listener.onBytesTranscoded(res, transcoder, true);
			}
		}
	}

	private void ensureEncoderStarted() {
		// The encoder and its pipe are created once; later calls find encoder set and do nothing.
		if (encoder == null) {

			encoderInputStream = new PipedInputStream();
			try{
				decoderOutputStream.connect(encoderInputStream);
			}catch(Exception ex){
				LOGGER.error(ex.getMessage(), ex);
			}
			encoder = new EncoderThread(encoderInputStream, this);
			encoder.start();
		}
	}

	public void stop() {
		if (decoder != null) {
			decoder.finish();
		}

		if (encoder != null) {
			encoder.finish();
		}
	}

	public boolean isAlive() {
		return decoder != null && decoder.isAlive() && (encoder == null || encoder.isAlive());
	}

	@Override
	public void onTranscodingFinished(Object transcoder) {
		LOGGER.debug(String.format("onTranscodingFinished from %s", transcoder));
		if (transcoder == decoder && encoder != null) {
			try {
				// Closing the writing end lets the encoder's pipe reader reach end of stream, and
				// this is done only once an encoder exists.
				decoderOutputStream.close();
			} catch (Exception ex) {
				LOGGER.error(ex.getMessage(), ex);
			}
		}
		if (listener != null) {
			listener.onTranscodingFinished(transcoder);
		}
	}

	@Override
	public void onTranscodingFailed(Object transcoder, Exception exception) {
		LOGGER.debug(String.format("onTranscodingFailed from %s", transcoder, exception));
		if (listener != null) {
			listener.onTranscodingFailed(transcoder, exception);
		}
	}

	public DecoderThread getDecoder() {
		return decoder;
	}

	public EncoderThread getEncoder() {
		return encoder;
	}

	public TranscodingListener getListener() {
		return listener;
	}

	public void setListener(TranscodingListener listener) {
		this.listener = listener;
	}
}
