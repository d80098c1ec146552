/*
 * Plays a finite stream. Preparation creates a ring buffer and starts a BufferingDecoder that
 * fills it from the URL, and each render call pops the decoded data into the output buffer. Once a
 * pop finds no data and the decoder has already stopped, the source moves to end of file. Render
 * timecodes are tracked so that the span played before each pause accumulates in timecodeOffset.
 */
package com.melririx.audio.core.inputsource;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.codec.BufferingDecoder;
import com.melririx.audio.core.codec.MimeType;
import com.melririx.audio.core.ringbuffer.RadioBuffer;
import com.melririx.audio.core.ringbuffer.RadioBufferFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple implementation for a finite audio input source.
 */
public class FiniteAudioInputSource extends BaseAudioInputSource {
  private static final Logger LOGGER = LoggerFactory.getLogger(FiniteAudioInputSource.class);

  private RadioBuffer buffer;
  private BufferingDecoder decoder;

  private String url;

  private long timecodeStarted;

  private long lastTimeCode;

  private boolean firstBuffer;

  private long timecodeOffset;

  private MimeType mimeType;

  /**
   * Set only after the buffer and decoder exist, so rendering never touches them before
   * preparation completes.
   */
  private boolean setup;

  public FiniteAudioInputSource(MimeType mimeType, String url) {
    super();
    this.url = url;
    this.mimeType = mimeType;
  }

  @Override
  public boolean canSetPosition() {
    return true;
  }

  /**
   * Seeking is reported as supported, but the stream itself does not move, so setPosition only
   * produces its two listener notifications.
   */
  @Override
  public void doSetPosition(float newPosition) {

    // nothing to do here...
  }

  @Override
  public void renderBufferInternal(ASAudioBuffer intoAudioBuffer, long timeCode) throws Exception {
    readNextBufferWithTimeCode(timeCode, intoAudioBuffer);
  }

  @Override
  public void doPreperation() throws Exception {

    firstBuffer = true;
    buffer = RadioBufferFactory.createRadioBuffer();
    decoder = new BufferingDecoder(getMimeType(), url, buffer);
    decoder.start();
    setup = true;

  }

  @Override
  public void pause() {
    LOGGER.debug("handle pause");
    firstBuffer = true;
    // Adds the span played since the last start or resume; for example, started at 1000 and last
    // rendered at 4000 adds 3000. Setting firstBuffer makes the next render record a fresh start
    // timecode.
    timecodeOffset += (lastTimeCode - timecodeStarted);
    super.pause();
  }

  private void readNextBufferWithTimeCode(long timecode, ASAudioBuffer intoAudioBuffer) throws Exception {
    if (setup && getState() != InputSourceState.state_endOfFile) {
      if (firstBuffer) {
        this.timecodeStarted = timecode;
        firstBuffer = false;
      }
      lastTimeCode = timecode;

      // The decoder's status is read before the pop: if it were checked after, the decoder could
      // push its final data and stop between the two calls, and end of file would be declared
      // while data remained.
      boolean decoderFinished = !decoder.isRunning();
      boolean hasRead = buffer.popToAudioBuffer(intoAudioBuffer);

      // nothing read and the decoder had finished before the read: the end of the file is reached
      if (!hasRead && decoderFinished) {
        endOfFileReached();
      }
    }
  }

  protected void endOfFileReached() {
    changeState(InputSourceState.state_endOfFile);
  }

  /**
   * Releases the decoder, if preparation created one, before the state moves to disposed.
   */
  @Override
  public void dispose() {
    LOGGER.debug("dispose()");
    if (decoder != null) {
      decoder.destroy();
    }
    super.dispose();
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public MimeType getMimeType() {
    return mimeType;
  }

  public void setMimeType(MimeType mimeType) {
    this.mimeType = mimeType;
  }

}
