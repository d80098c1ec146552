package com.melririx.audio.core.codec;

import com.melririx.audio.core.ringbuffer.RadioBuffer;
import com.melririx.commons.system.Verify;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class decodes input audio stream into buffer.
 */
public class BufferingDecoder implements TranscodingListener {
  private static final Logger LOGGER = LoggerFactory.getLogger(BufferingDecoder.class);

  private DecoderThread thread;
  private volatile RadioBuffer buffer;

  /**
   * Constructor.
   *
   * @param mimeType input mime type
   * @param inputUrl Transcoding input url
   * @param buffer buffer receiving decoded data
   */
  public BufferingDecoder(MimeType mimeType, String inputUrl, RadioBuffer buffer) {
    Verify.argumentNotNull(inputUrl);
    Verify.argumentNotNull(buffer);

    this.buffer = buffer;

    // A null context makes DecoderFactory fall back to the context stored through setContext for
    // Exo decoders. The thread is not started until start().
    thread = new DecoderThread(mimeType, inputUrl, this, null);
  }

  /**
   * Start decoding.
   */
  public void start() {
    thread.start();
  }

  @Override
  public void onBytesTranscoded(final byte[] res, final Object transcoder, final boolean isInExpectedFormat) {
    // Only data flagged as in the expected format is stored. After destroy() the buffer is null,
    // so late callbacks from the decoding thread are dropped.
    final RadioBuffer target = buffer;
    if (isInExpectedFormat && target != null) {
      target.pushIOBuffer(res);
    }
  }

  @Override
  public void onTranscodingFinished(final Object transcoder) {
    LOGGER.debug("onTranscodingFinished()");
  }

  @Override
  public void onTranscodingFailed(final Object transcoder, final Exception exception) {
    LOGGER.debug("onTranscodingFailed()");
  }

  /**
   * @return if decoding thread is still running.
   */
  public boolean isRunning() {
    // Returns false after destroy(), because the thread reference is cleared.
    return thread == null ? false : thread.isAlive();
  }

  /**
   * Stop decoding and destroy resources.
   */
  public void destroy() {
    if (thread != null) {
      // finish() only clears the running flag. The thread exits on its next loop check, while the
      // buffer below is destroyed immediately.
      thread.finish();
      thread = null;
    }
    if (buffer != null) {
      buffer.destroy();
      buffer = null;
    }
  }

}
