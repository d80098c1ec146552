// Stand-in for ExoPlayer r1's DecoderInfo (com.google.android.exoplayer), which no registry serves.
package com.google.android.exoplayer;

public class DecoderInfo {

  public final String name;

  public DecoderInfo(String name) {
    this.name = name;
  }
}
