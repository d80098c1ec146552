// Stand-in for ExoPlayer r1's SampleSource (com.google.android.exoplayer), which no registry serves:
// here the compressed stream of one audio track and its format.
package com.google.android.exoplayer;

import java.io.IOException;
import java.io.InputStream;

public interface SampleSource {

  /**
   * Opens the stream; getFormat answers once this has returned.
   */
  InputStream open() throws IOException;

  MediaFormat getFormat();
}
