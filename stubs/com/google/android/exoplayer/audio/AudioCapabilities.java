// Stand-in for ExoPlayer r1's AudioCapabilities (com.google.android.exoplayer.audio), which no registry
// serves: what an audio output (e.g. HDMI) can play.
package com.google.android.exoplayer.audio;

public class AudioCapabilities {

  private final int maxChannelCount;

  public AudioCapabilities(int maxChannelCount) {
    this.maxChannelCount = maxChannelCount;
  }

  public int getMaxChannelCount() {
    return maxChannelCount;
  }
}
