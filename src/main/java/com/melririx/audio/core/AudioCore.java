package com.melririx.audio.core;

import com.melririx.commons.Commons;

/**
 * AudioCore.
 */
public class AudioCore {

  /** Sample rate in samples per second. */
  public static final int AS_FRAMERATE = 44100;

  /** Bit rate in bits per second. */
  public static final int AS_BITRATE = AS_FRAMERATE * 32;

  /** Number of 16 bit audio channels. */
  public static final int AS_CHANNELS = 2;

  /**
   * Number of bits per sample.
   */
  public static final int AS_BITS_PER_SAMPLE = 16;

  /** AS minimum. */
  public static final double AS_SAMPLE_MIN = -1;

  /** AS maximum positive. */
  public static final double AS_SAMPLE_MAX = 1.0d - (1.0d / 32768.0d);

  /** Number of bytes per frame. */
  public static final int AS_BYTES_PER_FRAME = (AS_BITS_PER_SAMPLE / 8) * AS_CHANNELS;

  /**
   * Minimum input/output audio buffer size to use.
   */
  public static final int AS_BUFFER_SIZE = 1408;

  /** Scale to convert from IO representation to AS representation. */
  public static final double IO_TO_AS_SCALE = Math.pow(2, (AS_BITS_PER_SAMPLE - 1));

  /** Bits per buffer. */
  public static final int AS_BITS_PER_BUFFER = AS_BUFFER_SIZE * 8;

  /** Frames per buffer. */
  public static final int AS_FRAMES_PER_BUFFER = AS_BUFFER_SIZE / AS_BYTES_PER_FRAME;

  /** Samples per buffer. */
  public static final int AS_SAMPLES_PER_BUFFER = AS_FRAMES_PER_BUFFER * AS_CHANNELS;

  /** Buffers per second. */
  public static final double AS_BUFFERS_PER_SECOND = AS_FRAMERATE / (double) AS_FRAMES_PER_BUFFER;

  /** Bytes per buffer. */
  public static final int AS_BYTES_PER_BUFFER = AS_BUFFER_SIZE;

  /** Hard left panning value. */
  public static final double AS_PAN_LEFT = -1.0d;

  /** Hard right panning value. */
  public static final double AS_PAN_RIGHT = 1.0d;

  /** Center panning value. */
  public static final double AS_PAN_CENTER = 0.0d;

  /** Audio-Stack frame pool instance. */
  private static ASFramePool asFramePool = new ASFramePool();


  /**
   * Convert buffer from a - Android I/O format to an Audio-Stack format.
   * @param iobufferToReadFrom an Android I/O format buffer to write into the Audio-Stack
   *                            buffer.
   * @param audioBufferToWriteInto a buffer of the
   *            Audio-Stack format into which to read from the Android I/O format.
   */
  public static void convertIOBufferToASAudioBuffer(final byte[] iobufferToReadFrom,
                                                    final ASAudioBuffer audioBufferToWriteInto) {
    // Rewinding first makes put write from sample 0. The loop always fills AS_FRAMES_PER_BUFFER
    // frames: 1408 / 4 = 352 frames, or 704 samples. The input must hold at least 1408 bytes.
    audioBufferToWriteInto.rewind();
    // One pooled frame is reused as scratch for every iteration and returned to the pool at the
    // end.
    final ASFrame asFrame = asFramePool.getInstance();
    for (int frm = 0; frm < AudioCore.AS_FRAMES_PER_BUFFER; frm++) {
      // Each 4-byte frame is left low, left high, right low, right high. Java evaluates arguments
      // left to right, so the first idx++ always supplies the low byte.
      int idx = frm * AudioCore.AS_BYTES_PER_FRAME;
      // Dividing by 32768 maps -32768..32767 onto -1.0..AS_SAMPLE_MAX.
      asFrame.setLeft(byte2short(iobufferToReadFrom[idx++], iobufferToReadFrom[idx++])
              / AudioCore.IO_TO_AS_SCALE);
      asFrame.setRight(byte2short(iobufferToReadFrom[idx++], iobufferToReadFrom[idx++])
              / AudioCore.IO_TO_AS_SCALE);
      audioBufferToWriteInto.put(asFrame);
    }
    asFramePool.releaseInstance(asFrame);
  }

  /**
   * Convert 2 bytes in little-endian order into a short.
   * @param b1 first byte (which will correspond to the least significant byte of the resulting
   *           short).
   * @param b2 second byte (which will correspond to the most significant byte of the resulting
   *           short).
   * @return the short value
   */
  public static short byte2short(final byte b1, final byte b2) {
    // Masking b1 with 0xFF stops sign extension. For example, b1 = 0xFF and b2 = 0x00 give 255,
    // and b1 = 0x00 and b2 = 0x80 give -32768.
    return (short) (((b2 & 0xFF) << 8) | (b1 & 0xFF));
  }
  /**
   * Convert buffer from a - Audio-Stack format to an Android I/O format.
   * @param audioBuffer an Audio-Stack format buffer to write into the Android I/O format buffer.
   * @param ioBuffer a buffer of the
   *            Android I/O format into which to read from the Audio-Stack format.
   * @param bigEndian whether to convert for big or little endian
   */
  public static void convertASAudioBufferToIOBuffer(final ASAudioBuffer audioBuffer,
                                                    final byte[] ioBuffer, final boolean bigEndian) {
    // One pooled frame is reused for every frame in the loop and released afterwards.
    final ASFrame asFrame = asFramePool.getInstance();
    short left;
    short right;
    int ioIndex = 0;
    for (int frm = 0; frm < AudioCore.AS_FRAMES_PER_BUFFER; frm++) {
      // Find values in -1 -> 1 range
      audioBuffer.get(asFrame, frm);
      // Math.round returns a long, and the short cast keeps only the low 16 bits. Values are
      // first clamped to AS_SAMPLE_MIN..AS_SAMPLE_MAX, so 1.0 is stored as 32767 rather than
      // wrapping.
      left = (short) Math.round(Math.max(AS_SAMPLE_MIN, Math.min(AS_SAMPLE_MAX, asFrame.left))
              * AudioCore.IO_TO_AS_SCALE);
      right = (short) Math.round(Math.max(AS_SAMPLE_MIN, Math.min(AS_SAMPLE_MAX, asFrame.right))
              * AudioCore.IO_TO_AS_SCALE);
      // For little-endian output, values go through Commons.swap16 before the fixed
      // high-byte-first writes below.
      if (!bigEndian) {
        left = Commons.swap16(left);
        right = Commons.swap16(right);
      }
      // The arithmetic shift keeps the sign, and the byte cast keeps only the low 8 bits. Each
      // frame takes exactly 4 bytes of ioBuffer.
      ioBuffer[ioIndex++] = (byte) (left >> 8);
      ioBuffer[ioIndex++] = (byte) (left & 0xFF);
      ioBuffer[ioIndex++] = (byte) (right >> 8);
      ioBuffer[ioIndex++] = (byte) (right & 0xFF);
    }
    asFramePool.releaseInstance(asFrame);
  }

  /**
   * Cross fade the two specified IO buffers.
   *
   * @param targetToIncrement the buffer which will be mixed in
   * @param sourceToDecrement the buffer which will be faded out
   */
  public static void ioCrossFadeBuffers(final byte[] targetToIncrement,
                                        final byte[] sourceToDecrement) {
    //TODO: to be implemented
  }

  /**
   * Creates a new AudioBuffer instance matching the appropriate buffer size for audio
   * processing.
   * @return the new audio buffer
   */
  public static ASAudioBuffer ASCreateAudioBuffer() {
    // Capacity is AS_SAMPLES_PER_BUFFER, 704 samples.
    return new ASAudioBuffer();
  }

  /**
   * Normalizes the specified pan setting to fall within the valid range.
   *
   * @param panSetting supposed valid panning setting that may be off in some way and
   *                   therefore needs normalizing.
   * @return a value of the panning domain from -1 to 1 inclusive.
   */
  public static double normalizePan(double panSetting) {
    // Clamps to [-1, 1]: 1.7 gives 1.0 and -3 gives -1.0. NaN passes through unchanged.
    return Math.max(AudioCore.AS_PAN_LEFT, Math.min(AS_PAN_RIGHT, panSetting));
  }

  /**
   * Uses the specified pan setting to resolve the left pan coefficient.
   *
   * @param panSetting the stereo panning value from -1.0 to 1.0. The value -1 means full pan to
   *                   left, 0 means center and 1 means full pan to right.
   * @return the pan coefficient for the left channel as a number between 0 and 1 inclusive.
   */
  public static double leftPan(double panSetting) {
    // 1 - pan, capped at 1. Pan -1 gives 1, 0 gives 1, 0.5 gives 0.5 and 1 gives 0, so centre
    // leaves both channels at full level.
    return Math.min(AS_PAN_RIGHT, 1.0d - normalizePan(panSetting));
  }

  /**
   * Uses the specified pan setting to resolve the right pan coefficient.
   *
   * @param panSetting the stereo panning value from -1.0 to 1.0. The value -1 means full pan to
   *                   left, 0 means center and 1 means full pan to right.
   * @return the pan coefficient for the right channel as a number between 0 and 1 inclusive.
   */
  public static double rightPan(double panSetting) {
    // pan + 1, capped at 1. Pan -1 gives 0, -0.5 gives 0.5, and 0 or above gives 1.
    return Math.min(AS_PAN_RIGHT, normalizePan(panSetting) + 1.0d);
  }


  /**
   * Returns the global AS framePool instance.
   *
   * @return ASFramePool instance
   */
  public static ASFramePool getAsFramePool() {
    // This is the same shared pool the conversion methods take their scratch frames from.
    return asFramePool;
  }
}
