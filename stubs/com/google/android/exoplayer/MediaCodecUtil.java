// Stand-in for ExoPlayer r1's MediaCodecUtil (com.google.android.exoplayer), which no registry serves.
// The decoders it knows are those of the MediaCodecTrackRenderer stand-in: MP3 through JLayer.
package com.google.android.exoplayer;

public class MediaCodecUtil {

  public static class DecoderQueryException extends Exception {

    public DecoderQueryException(Throwable cause) {
      super(cause);
    }
  }

  /**
   * Returns the decoder for mimeType, or null if there is none.
   */
  public static DecoderInfo getDecoderInfo(String mimeType, boolean secure) throws DecoderQueryException {
    if (!secure && "audio/mpeg".equals(mimeType)) {
      return new DecoderInfo("javazoom.jl.decoder");
    }
    return null;
  }
}
