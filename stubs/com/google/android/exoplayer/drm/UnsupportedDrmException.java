// Stand-in for ExoPlayer r1's UnsupportedDrmException (com.google.android.exoplayer.drm), which no
// registry serves.
package com.google.android.exoplayer.drm;

public class UnsupportedDrmException extends Exception {

  public UnsupportedDrmException(String message) {
    super(message);
  }
}
