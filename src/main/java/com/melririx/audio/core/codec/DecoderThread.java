/*
 * Runs an IDecoder on its own thread, delivering results to a TranscodingListener. run creates the
 * decoder through DecoderFactory. An ExoDecoder is prepared on a separate LooperThread while this
 * thread polls every 250 ms. Any other decoder is prepared here and pulled in a loop, with each
 * chunk passed to the listener. Each run ends with either onTranscodingFinished or
 * onTranscodingFailed, followed by releaseAll on any decoder that was created. finish only clears
 * the running flag, which both loops check.
 */
package com.melririx.audio.core.codec;

import android.content.Context;
import android.os.Looper;

import com.melririx.audio.core.codec.exo.ExoDecoder;
import com.melririx.commons.system.Verify;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class runs input stream decoding in a separate thread.
 */
public class DecoderThread extends Thread {

    private static final Logger LOGGER = LoggerFactory.getLogger(DecoderThread.class);

    private IDecoder decoder;
    /**
     * Shared between run on this thread and finish, which is called from other threads.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private TranscodingListener listener;
    private Context context;
    private String inputUrl;
    private MimeType mimeType;

    /**
     * Constructor.
     *
     * @param mimeType input mime type
     * @param inputUrl Transcoding input stream
     * @param listener Callback listener
     * @param context context for the decoder
     */
    public DecoderThread(MimeType mimeType, final String inputUrl, final TranscodingListener listener,
                         Context context) {
        Verify.argumentNotNull(inputUrl);
        Verify.argumentNotNull(listener);

        this.listener = listener;
        this.context = context;
        this.inputUrl = inputUrl;
        this.mimeType = mimeType;
    }

    @Override
    public void run() {
        try {
            mimeType.isUseExo();
            // The decoder is created on this thread. When context is null, the factory falls back
            // to its stored context.
            decoder = DecoderFactory.createDecoder(mimeType, inputUrl, context, listener);
            LOGGER.debug("Start decoding");

            running.set(true);

            //Exo decoding
            if (decoder instanceof ExoDecoder) {
                LooperThread looper = startExoDecoder(decoder);
                // If preparation failed, waiting is skipped and onTranscodingFailed is reported.
                if (looper != null && looper.error) {
                    // Rethrowing the looper's exception sends it to the catch block below, so the
                    // listener gets onTranscodingFailed.
                    throw looper.failure;
                }
                if (looper != null && looper.prepared) {
                    // This thread only waits here. The listener was handed to the decoder by the
                    // factory.
                    while (running.get() && decoder.hasData()) {
                        Thread.sleep(250);
                    }
                    // Ends Looper.loop in the LooperThread so that thread can finish.
                    looper.quit();
                }
            }
            //Simple decoding
            else {
                decoder.prepare();

                while (running.get() && decoder.hasData()) {
                    byte[] decoded = decoder.decode();
                    // The third argument true marks the bytes as in the expected format.
                    // BufferingDecoder pushes bytes only when this is true.
                    if (decoded.length > 0) {
                        listener.onBytesTranscoded(decoded, this, true);
                    }
                }
            }
            listener.onTranscodingFinished(this);
            LOGGER.debug("Finished decoding");

        } catch (Exception ex) {

            LOGGER.error("Failed decoding", ex);
            listener.onTranscodingFailed(this, ex);

        } finally {
            // Runs on success and on failure, so the flag is cleared and the decoder released in
            // either case.
            running.set(false);
            if (decoder != null) {
                decoder.releaseAll();
            }
        }
    }

    /**
     * Starts ExoDecoder on its own looper thread and waits until it is prepared or failed.
     *
     * @param decoder decoder to start
     * @return the looper thread
     */
    private LooperThread startExoDecoder(IDecoder decoder) {
        LooperThread looperThread = new LooperThread(decoder);
        looperThread.start();
        // Spins with yield until the LooperThread sets one of its volatile flags.
        while (!looperThread.prepared && !looperThread.error) {
            Thread.yield();
        }
        return looperThread;
    }

    /**
     * Stops decoding.
     */
    public void finish() {
        running.set(false);
    }



    public IDecoder.DecoderState getDecoderState() {
        // ENDED is reported before run has created a decoder.
        return decoder != null ? decoder.getEnded() : IDecoder.DecoderState.ENDED;
    }

    private static class LooperThread extends java.lang.Thread {
        private IDecoder decoder;
        private Looper looper;
        /**
         * Volatile so the polling thread in startExoDecoder sees the change.
         */
        private volatile boolean prepared;
        private volatile boolean error;
        /**
         * Written before the volatile error flag is set, so a thread that reads error as true also
         * sees this value.
         */
        private Exception failure;

        public LooperThread(IDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

            // Creates a Looper for this thread before decoder.prepare runs on it.
            Looper.prepare();

            looper = Looper.myLooper();

            try {
                decoder.prepare();

                prepared = true;

                // Blocks until quit is called from the decoding thread.
                Looper.loop();

            } catch (Exception ex) {
                LOGGER.debug(ex.getMessage(), ex);
                failure = ex;

                error = true;
            }
        }

        private void quit() {
            if (looper != null) {
                looper.quit();
            }
        }
    }
}
