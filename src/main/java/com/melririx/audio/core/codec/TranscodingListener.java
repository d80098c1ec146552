package com.melririx.audio.core.codec;

/**
 * The source argument is the object that raised the event. MediaTranscoder compares it by identity
 * to tell the decoder from the encoder.
 */
public interface TranscodingListener {
	/**
	 * Callback to be called when decoding has finished
	 */
	void onTranscodingFinished(Object source);

	/**
	 * Callback to be called when decoding or encoding has failed.
	 */
	void onTranscodingFailed(Object source, Exception exception);

	/**
	 * Callback to return decoded bytes from the decoder.
	 * 
	 * @param decodedBytes
	 *            decoded bytes in the correct audio format.
	 */
	void onBytesTranscoded(byte[] decodedBytes, Object source, boolean inExpectedFormat);
}
