// Stand-in for ExoPlayer r1's MediaFormat (com.google.android.exoplayer), which no registry serves:
// the format of a track as its SampleSource reports it.
package com.google.android.exoplayer;

public class MediaFormat {

  public final String mimeType;

  public MediaFormat(String mimeType) {
    this.mimeType = mimeType;
  }
}
