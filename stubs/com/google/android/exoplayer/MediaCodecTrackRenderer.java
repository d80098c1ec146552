// Stand-in for ExoPlayer r1's MediaCodecTrackRenderer (com.google.android.exoplayer), which no registry
// serves. It reads the stream of its SampleSource and decodes MP3 with JLayer (Robolectric's MediaCodec
// decodes nothing), then hands the 16 bit PCM through an "audio/raw" MediaCodec to processOutputBuffer,
// as the r1 renderer hands on the output of its codec.
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer.drm.DrmSessionManager;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public abstract class MediaCodecTrackRenderer {

  public interface EventListener {
  }

  private static final String RAW_MIME = "audio/raw";
  private static final long CODEC_TIMEOUT_US = 10000;

  private final SampleSource source;
  private InputStream stream;
  private Bitstream bitstream;
  private Decoder decoder;
  private MediaCodec codec;
  private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
  private long positionUs;
  private long seekPositionUs;
  private boolean ended;

  public MediaCodecTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager,
      boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener) {
    this.source = source;
  }

  protected abstract boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
      ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip)
      throws ExoPlaybackException;

  protected void onOutputFormatChanged(android.media.MediaFormat outputFormat) {
  }

  protected abstract boolean handlesTrack(MediaFormat mediaFormat) throws MediaCodecUtil.DecoderQueryException;

  /**
   * Output before this position is handed on with shouldSkip set.
   */
  public void seekTo(long positionUs) {
    this.seekPositionUs = positionUs;
  }

  public long getPositionUs() {
    return positionUs;
  }

  public boolean isEnded() {
    return ended;
  }

  /**
   * Decodes the next frame of the source and hands it on; the first call opens the source.
   */
  public void doSomeWork(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    try {
      if (bitstream == null) {
        stream = source.open();
        if (!handlesTrack(source.getFormat())) {
          throw new ExoPlaybackException("No decoder for " + source.getFormat().mimeType);
        }
        bitstream = new Bitstream(stream);
        decoder = new Decoder();
      }
      Header header = bitstream.readFrame();
      if (header == null) {
        ended = true;
        return;
      }
      SampleBuffer pcm = (SampleBuffer) decoder.decodeFrame(header, bitstream);
      bitstream.closeFrame();
      if (codec == null) {
        android.media.MediaFormat format = android.media.MediaFormat.createAudioFormat(RAW_MIME,
            pcm.getSampleFrequency(), pcm.getChannelCount());
        codec = MediaCodec.createDecoderByType(RAW_MIME);
        codec.configure(format, null, null, 0);
        codec.start();
        onOutputFormatChanged(format);
      }
      byte[] bytes = new byte[pcm.getBufferLength() * 2];
      ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm.getBuffer(), 0, pcm.getBufferLength());
      // the codec's input buffers may be smaller than a decoded frame: hand it on in pieces
      for (int offset = 0; offset < bytes.length;) {
        int index = codec.dequeueInputBuffer(CODEC_TIMEOUT_US);
        if (index >= 0) {
          ByteBuffer input = codec.getInputBuffer(index);
          input.clear();
          int length = Math.min(input.remaining(), bytes.length - offset);
          input.put(bytes, offset, length);
          codec.queueInputBuffer(index, 0, length, this.positionUs, 0);
          offset += length;
        }
        drainOutput(elapsedRealtimeUs);
      }
      this.positionUs += (long) (header.ms_per_frame() * 1000);
    } catch (ExoPlaybackException e) {
      throw e;
    } catch (Exception e) {
      throw new ExoPlaybackException(e);
    }
  }

  private void drainOutput(long elapsedRealtimeUs) throws ExoPlaybackException {
    int index;
    while ((index = codec.dequeueOutputBuffer(bufferInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
      if (index >= 0) {
        processOutputBuffer(positionUs, elapsedRealtimeUs, codec, codec.getOutputBuffer(index), bufferInfo, index,
            bufferInfo.presentationTimeUs < seekPositionUs);
      }
    }
  }

  public void release() {
    ended = true;
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (Exception e) {
      // closing only
    }
    if (codec != null) {
      codec.stop();
      codec.release();
      codec = null;
    }
  }
}
