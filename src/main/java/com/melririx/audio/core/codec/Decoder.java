/*
 * Decodes a media source into fixed-size chunks of decoded bytes using the Android MediaExtractor
 * and MediaCodec. prepare opens the source, takes its first track, and starts a decoder for that
 * track's MIME type. Each decode call then feeds extractor samples into codec input buffers and
 * drains codec output into a SplitBuffer until a chunk of AS_BUFFER_SIZE bytes (1408) can be
 * popped. prepare must run before decode, and releaseAll frees the codec and extractor. After the
 * codec signals output end of stream, hasData turns false.
 */
package com.melririx.audio.core.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.melririx.audio.core.AudioCore;
import com.melririx.commons.buffer.SplitBuffer;
import com.melririx.commons.system.Verify;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class decodes input audio stream.
 */
public class Decoder implements IDecoder {
    private static final Logger LOGGER = LoggerFactory.getLogger(Decoder.class);

    /**
     * The Constant CODEC_TIMEOUT_IN_US.
     */
    public static final int CODEC_TIMEOUT_IN_US = 1000;

    private long presentationTimeUs = 0;
    private String inputUrl;
    private byte[] outData;
    private boolean sawInputEOS;
    private boolean sawOutputEOS;

    private MediaCodec.BufferInfo info;
    private ByteBuffer[] codecInputBuffers;
    private ByteBuffer[] codecOutputBuffers;

    private SplitBuffer splitBuffer;
    private byte ioBuffer[];

    private MediaExtractor extractor;
    private MediaCodec codec;


    /**
     * Constructor.
     *
     * @param inputUrl Transcoding input url
     */
    Decoder(final String inputUrl) {
        Verify.argumentNotNull(inputUrl);

        this.inputUrl = inputUrl;

        // Holds decoded output between calls, so decode can hand out equal-size chunks whatever
        // sizes the codec produces.
        splitBuffer = new SplitBuffer(65535);

        // Each decode call fills and returns this same array, so a caller must use the bytes
        // before calling decode again.
        ioBuffer = new byte[AudioCore.AS_BUFFER_SIZE];
    }

    @Override
    public void prepare() throws Exception {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inputUrl);

            LOGGER.debug(String.format("TRACKS #: %d", extractor.getTrackCount()));

            // Only track 0 is used: its format picks and configures the codec, and the same track
            // is selected at 552 so readSampleData reads from it.
            MediaFormat format = extractor.getTrackFormat(0);

            String mime = logFormat(format);

            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
            codec.start();

            codecInputBuffers = codec.getInputBuffers();
            codecOutputBuffers = codec.getOutputBuffers();

            extractor.selectTrack(0);

            info = new MediaCodec.BufferInfo();
            // Starts at length 1 and is resized in decode to match the first output size.
            outData = new byte[1];

        } catch (Exception ex) {
            // If any step fails, whatever was already created is released before the exception
            // propagates.
            releaseAll();
            throw ex;
        }
    }

    /**
     * Log media format.
     *
     * @param format media format to log
     * @return the mime type of the format
     */
    public static String logFormat(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        LOGGER.debug(String.format("MIME TYPE: %s", mime));

        if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
            int bitRate = format.getInteger(MediaFormat.KEY_BIT_RATE);
            LOGGER.debug(String.format("BIT RATE: %d", bitRate));
        }

        LOGGER.debug(String.format("BIT DEPTH: %d", AudioCore.AS_BITS_PER_SAMPLE));

        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        LOGGER.debug(String.format("SAMPLE RATE COUNT: %d", sampleRate));

        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        LOGGER.debug(String.format("CHANNEL COUNT: %d", channelCount));

        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            long durationUs = format.getLong(MediaFormat.KEY_DURATION);
            LOGGER.debug(String.format("DURATION (ms): %d", durationUs));
        }

        return mime;
    }

    @Override
    public byte[] decode() throws Exception {
        // Repeats until a full chunk pops. Each pass moves at most one input buffer and one output
        // buffer, each waiting up to CODEC_TIMEOUT_IN_US.
        while (!splitBuffer.pop(ioBuffer)) {
            if (sawOutputEOS) {
                // Once output end of stream has been seen and no full chunk remains, the returned
                // chunk is all zeros.
                Arrays.fill(ioBuffer, (byte) 0);
                break;
            }
            /** Check input */
            int inputBufIndex = sawInputEOS ? -1 : codec.dequeueInputBuffer(CODEC_TIMEOUT_IN_US);
            if (inputBufIndex >= 0) {
                ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];

                int sampleSize = extractor.readSampleData(dstBuf, 0);

                // A negative size means the extractor has no more samples. An empty buffer is then
                // queued with the END_OF_STREAM flag so the codec can drain.
                if (sampleSize < 0) {
                    sawInputEOS = true;
                    LOGGER.debug(String.format("EOS"));
                    sampleSize = 0;
                } else {
                    presentationTimeUs = extractor.getSampleTime();
                }

                codec.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs,
                        sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                if (!sawInputEOS) {
                    extractor.advance();
                }
            }

            /** Check output */
            int res = codec.dequeueOutputBuffer(info, CODEC_TIMEOUT_IN_US);
            if (res >= 0) {
                int outputBufIndex = res;
                ByteBuffer buf = codecOutputBuffers[outputBufIndex];


                // Reallocates only when the output size changes. For example, two outputs of 4096
                // bytes share one array.
                if (outData.length != info.size) {
                    outData = new byte[info.size];
                }
                // The bytes are copied before releaseOutputBuffer hands the buffer back to the
                // codec.
                buf.get(outData);
                buf.clear();

                codec.releaseOutputBuffer(outputBufIndex, false);

                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    sawOutputEOS = true;
                }

                // Zero-size output, such as a buffer that only carries the end-of-stream flag,
                // adds nothing to the split buffer.
                if (info.size > 0) {
                    splitBuffer.push(outData);
                }
            } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // With this buffer-array API, the arrays must be fetched again after the codec
                // reports a change.
                codecOutputBuffers = codec.getOutputBuffers();
            } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat oformat = codec.getOutputFormat();
                LOGGER.debug("Output format has changed to " + oformat);
            }
        }

        return ioBuffer;
    }

    /**
     * Free all resources.
     */
    @Override
    public void releaseAll() {
        // Codec and extractor are released in separate try blocks, so a failure with one is logged
        // and does not stop the other from being released.
        try {
            if (codec != null) {
                try {
                    // The finally block calls release even when stop throws.
                    codec.stop();
                } finally {
                    codec.release();
                }
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        try {
            if (extractor != null) {
                extractor.release();
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean hasData() {
        // Returns false once the codec has signalled output EOS.
        return !sawOutputEOS;
    }

    @Override
    public DecoderState getEnded() {
        // Only RUNNING or ENDED is reported here.
        return  hasData() ? DecoderState.RUNNING : DecoderState.ENDED;
    }
}
