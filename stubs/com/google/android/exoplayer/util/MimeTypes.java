// Stand-in for ExoPlayer r1's MimeTypes (com.google.android.exoplayer.util), which no registry serves.
package com.google.android.exoplayer.util;

public class MimeTypes {

  public static boolean isAudio(String mimeType) {
    return mimeType != null && mimeType.startsWith("audio/");
  }
}
