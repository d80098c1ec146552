/*
 * Drives one audio decode on a background thread. prepare starts the thread, which asks the
 * RendererBuilder for a renderer and then calls doSomeWork in a loop while playWhenReady is set,
 * until the renderer ends or release is called. Decoded bytes arrive through
 * onAudioTrackDecodedData, are gathered in a SplitBuffer and passed on in fixed-size pieces. State
 * changes and errors are posted to the handler of the creating thread, or of the main thread when
 * the creator has no looper. release sets a flag, cancels the builder and interrupts the thread,
 * and the thread releases the renderer on its way out.
 */
package com.melririx.audio.core.codec.exo;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.codec.TranscodingListener;
import com.melririx.commons.buffer.SplitBuffer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the audio renderer its RendererBuilder builds on a thread of its own and hands the decoded
 * PCM to the transcoding listener in pieces of AudioCore.AS_BUFFER_SIZE bytes. State changes and
 * errors reach the listeners on the thread that created the player.
 */
public class ExoDecoderPlayer implements MediaCodecAudioToMelririxFormatRenderer.EventListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExoDecoderPlayer.class);

    /**
     * prepare moves to PREPARING, and the thread moves on to BUFFERING, then to READY after the
     * first work step, and to ENDED when the renderer ends; an error goes back to IDLE.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /**
     * Builds the renderer and hands it to onRenderers, or the failure to onRenderersError.
     */
    public interface RendererBuilder {
        /**
         * Runs on the playback thread and has to call onRenderers or onRenderersError before
         * returning, because runPlayback reads the result right after.
         */
        void buildRenderers(ExoDecoderPlayer player);

        /**
         * Called by release.
         */
        void cancel();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final RendererBuilder rendererBuilder;
    private final TranscodingListener transcodingListener;
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final Handler mainHandler;
    /**
     * Holds up to 65535 bytes of decoded data that await a full piece.
     */
    private final SplitBuffer splitBuffer = new SplitBuffer(65535);
    /**
     * One array reused for every piece; it is refilled on the next pop, so a listener that keeps
     * the data has to copy it.
     */
    private final byte[] ioBuffer = new byte[AudioCore.AS_BUFFER_SIZE];

    /**
     * Volatile because onRenderers writes it on the playback thread while getCurrentPosition reads
     * it from other threads.
     */
    private volatile MediaCodecTrackRenderer renderer;
    private volatile Exception rendererError;
    private volatile boolean playWhenReady;
    private volatile boolean released;
    /**
     * Only stored and returned; nothing else in this class reads it.
     */
    private boolean backgrounded;
    /**
     * Applied once, when the renderer arrives; a later seekTo does not move a running renderer.
     */
    private long seekPositionMs;
    private int playbackState = STATE_IDLE;
    private Thread playbackThread;

    public ExoDecoderPlayer(RendererBuilder rendererBuilder, TranscodingListener transcodingListener) {
        this.rendererBuilder = rendererBuilder;
        this.transcodingListener = transcodingListener;
        Looper looper = Looper.myLooper();
        // A thread without a looper falls back to the main looper, so callbacks still run on a
        // looper thread.
        this.mainHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void seekTo(long positionMs) {
        this.seekPositionMs = positionMs;
    }

    public void setSurface(Surface surface) {
        // audio only
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    public long getCurrentPosition() {
        MediaCodecTrackRenderer current = renderer;
        // Before a renderer exists this gives the requested seek position; renderer positions are
        // microseconds, so 2,500,000 µs gives 2500 ms.
        return current == null ? seekPositionMs : current.getPositionUs() / 1000;
    }

    /**
     * Streams carry no length here, so the duration is unknown (-1).
     */
    public long getDuration() {
        return -1;
    }

    public void prepare() {
        // Listeners are told PREPARING before the thread starts.
        setState(STATE_PREPARING);
        playbackThread = new Thread("ExoDecoderPlayer") {
            @Override
            public void run() {
                runPlayback();
            }
        };
        playbackThread.start();
    }

    public void release() {
        // Set first, so the loop and the delivery of decoded data stop even where the interrupt is
        // not noticed.
        released = true;
        rendererBuilder.cancel();
        if (playbackThread != null) {
            playbackThread.interrupt();
        }
    }

    void onRenderers(MediaCodecTrackRenderer audioRenderer) {
        // The renderer takes microseconds, so 1500 ms becomes 1,500,000 µs.
        audioRenderer.seekTo(seekPositionMs * 1000);
        this.renderer = audioRenderer;
    }

    void onRenderersError(Exception e) {
        this.rendererError = e;
    }

    private void runPlayback() {
        try {
            rendererBuilder.buildRenderers(this);
            if (rendererError != null) {
                // Rethrown so the general catch reports the builder's error to the listeners.
                throw rendererError;
            }
            setState(STATE_BUFFERING);
            // The time since this point, in microseconds, is passed as the second argument of
            // doSomeWork.
            long startMs = SystemClock.elapsedRealtime();
            while (!released && !renderer.isEnded()) {
                if (!playWhenReady) {
                    // While paused the loop polls every 10 ms instead of decoding; an interrupt
                    // here ends the thread through the InterruptedException catch.
                    Thread.sleep(10);
                    continue;
                }
                renderer.doSomeWork(renderer.getPositionUs(), (SystemClock.elapsedRealtime() - startMs) * 1000);
                // Only the first work step moves BUFFERING to READY; later steps leave the state
                // as it is.
                if (playbackState == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            }
            // After release no ENDED is reported.
            if (!released) {
                setState(STATE_ENDED);
            }
        } catch (InterruptedException e) {
            // released
        } catch (final Exception e) {
            if (!released) {
                // The error reaches the listeners on the handler thread, not on this one.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Listener listener : listeners) {
                            listener.onError(e);
                        }
                    }
                });
                setState(STATE_IDLE);
            }
        } finally {
            if (renderer != null) {
                // Runs on every exit path: normal end, error and release.
                renderer.release();
            }
        }
    }

    private void setState(final int state) {
        this.playbackState = state;
        // Read now, so listeners see playWhenReady as it was at the change, not when the Runnable
        // runs.
        final boolean ready = playWhenReady;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onStateChanged(ready, state);
                }
            }
        });
    }

    // MediaCodecAudioToMelririxFormatRenderer.EventListener

    @Override
    public void onAudioTrackDecodedData(byte[] decodedData) {
        // Decoded chunks of any size are joined; the loop passes on a piece each time pop returns
        // true, and leftover bytes wait for the next chunk.
        splitBuffer.push(decodedData);
        while (!released && splitBuffer.pop(ioBuffer)) {
            // Called on the thread that delivers the decoded data, not on the handler thread.
            transcodingListener.onBytesTranscoded(ioBuffer, this, true);
        }
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        // AudioTrack errors are only logged; they neither change the state nor reach the
        // listeners.
        LOGGER.error("onAudioTrackInitializationError", e);
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        LOGGER.error("onAudioTrackWriteError", e);
    }
}
