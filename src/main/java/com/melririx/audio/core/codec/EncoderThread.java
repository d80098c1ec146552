/*
 * Feeds bytes from an InputStream through a MediaCodec encoder configured for "audio/raw", stereo,
 * AS_FRAMERATE and AS_BITRATE, and passes each output chunk to a TranscodingListener. run sets the
 * running flag and calls startEncoding. Its loop alternates between queuing up to 512 input bytes
 * and draining one output buffer, until output end of stream or until finish clears the flag. The
 * codec is stopped and released in a finally block. The listener then gets onTranscodingFinished,
 * or onTranscodingFailed with the exception.
 */
package com.melririx.audio.core.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.melririx.audio.core.AudioCore;
import com.melririx.commons.system.Verify;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class runs input stream transcoding in a separate thread.
 * It uses the deprecated MediaCodec buffer API.
 */
public class EncoderThread extends Thread {

    /** The Constant CODEC_TIMEOUT_IN_MS. */
    public static final int CODEC_TIMEOUT_IN_MS = 5000;

    private static final Logger LOGGER = LoggerFactory.getLogger(EncoderThread.class);

    private int targetFrameRate = AudioCore.AS_FRAMERATE;
    /**
     * Set by run and cleared by finish or when startEncoding exits. The encode loop checks it once
     * per pass.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private InputStream inputStream;
    private TranscodingListener listener;

    /**
     * Constructor.
     * @param is Transcoding input stream
     * @param listener Callback listener
     */
    public EncoderThread(final InputStream is, final TranscodingListener listener) {
        Verify.argumentNotNull(is, "inputStream");
        Verify.argumentNotNull(listener, "listener");

        inputStream = is;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            LOGGER.debug("Start encoding");

            running.set(true);

            startEncoding();

            listener.onTranscodingFinished(this);

            LOGGER.debug("Finished encoding");

        } catch (Exception ex) {
            listener.onTranscodingFailed(this, ex);
        }
    }

    @SuppressWarnings("deprecation")
    private void startEncoding() throws Exception {

        MediaCodec codec = null;
        try {
            codec = createEncoder();
            // getEncoderTargetFormat builds a fresh MediaFormat on each call, so creation and
            // configuration use identical settings.
            codec.configure(getEncoderTargetFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            ByteBuffer[] codecInputBuffers  = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

            boolean sawInputEOS = false;
            boolean sawOutputEOS  = false;

            // Each input step reads at most 512 bytes, however large the codec input buffer is.
            byte[] readBuffer = new byte[512];

            // The loop stops on output EOS or finish().
            while (!sawOutputEOS && running.get()) {

                /** Check input */
                int inputBufIndex = sawInputEOS ? -1 : codec.dequeueInputBuffer(CODEC_TIMEOUT_IN_MS);
                // MediaCodec treats this timeout as microseconds, so 5000 waits up to 5 ms.
                if (inputBufIndex >= 0) {
                    ByteBuffer buffer = codecInputBuffers[inputBufIndex];
                    // May return fewer than 512 bytes, or -1 once the stream is exhausted.
                    int sampleSize = inputStream.read(readBuffer);
                    // Every input buffer is queued with the same presentation time of 500.
                    long presentationTimeUs = 500L;

                    // At the end of the stream, an empty buffer with the END_OF_STREAM flag is
                    // queued so the codec can flush its remaining output.
                    if (sampleSize < 0) {
                        sawInputEOS = true;
                        sampleSize = 0;
                    } else {
                        // clear resets the position so the data starts at offset 0, matching the
                        // offset passed to queueInputBuffer.
                        buffer.clear();
                        buffer.put(readBuffer, 0, sampleSize);
                    }

                    codec.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs,
                            sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }

                /** Check output */
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int res = codec.dequeueOutputBuffer(info, CODEC_TIMEOUT_IN_MS);
                if (res >= 0) {
                    int outputBufIndex = res;
                    ByteBuffer buf = codecOutputBuffers[outputBufIndex];
                    byte[] chunk = new byte[info.size];
                    // Position and limit bound the read to the valid region. For example, offset 0
                    // and size 200 copy exactly 200 bytes into chunk.
                    buf.position(info.offset);
                    buf.limit(info.offset + info.size);
                    buf.get(chunk);
                    buf.clear();
                    // Empty buffers, such as a final end-of-stream marker, are not forwarded.
                    if (chunk.length > 0) {
                        listener.onBytesTranscoded(chunk, this, true);
                    }

                    // The buffer goes back to the codec only after its bytes have been copied out.
                    codec.releaseOutputBuffer(outputBufIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        sawOutputEOS = true;
                    }
                } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Output buffer arrays must be fetched again after the codec reports a change.
                    codecOutputBuffers = codec.getOutputBuffers();
                } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat oformat = codec.getOutputFormat();
                    LOGGER.debug("Output format has changed to " + oformat);
                }
            }
        } finally {
            // codec is still null if createEncoder threw. Otherwise it is stopped before it is
            // released.
            if (codec != null) {
                codec.stop();
                codec.release();
            }

            // Cleared on normal and exceptional exit alike.
            running.set(false);
        }
    }

    /**
     * Stops transcoding.
     */
    public void finish() {
        // The loop sees this on its next check, so stopping can wait for the current dequeue
        // timeouts.
        running.set(false);
    }


    private MediaCodec createEncoder() throws IOException {
        // The encoder is chosen by the MIME type of the same target format used to configure it.
        return MediaCodec.createEncoderByType(getEncoderTargetFormat().getString(MediaFormat.KEY_MIME));
    }

    private MediaFormat getEncoderTargetFormat() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/raw");
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, AudioCore.AS_CHANNELS);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, AudioCore.AS_FRAMERATE);
        format.setInteger(MediaFormat.KEY_BIT_RATE, AudioCore.AS_BITRATE);
        return format;
    }

    /**
     * Gets the target frame rate.
     *
     * @return the targetFrameRate
     */
    public int getTargetFrameRate() {
        return targetFrameRate;
    }

    /**
     * Sets the target frame rate.
     *
     * @param targetFrameRate the targetFrameRate to set
     */
    public void setTargetFrameRate(final int targetFrameRate) {
        this.targetFrameRate = targetFrameRate;
    }

}
