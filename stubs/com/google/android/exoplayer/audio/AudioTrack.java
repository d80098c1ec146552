// Stand-in for ExoPlayer r1's AudioTrack (com.google.android.exoplayer.audio), which no registry serves:
// only its exceptions are named.
package com.google.android.exoplayer.audio;

public class AudioTrack {

  public static class InitializationException extends Exception {

    public InitializationException(String message) {
      super(message);
    }
  }

  public static class WriteException extends Exception {

    public WriteException(String message) {
      super(message);
    }
  }
}
