/*
 * Renders mixer audio into transmission slices on its own high-priority trigger thread and pushes
 * them to the stage's transmission queue, with one slot per registered AirPlay session. Sessions
 * are added and removed in _contextList under the instance lock. Each shot copies that list into
 * _safeContextList and renders from the copy without the lock. Within a pass it first pre-renders
 * every playback channel of the mixer, then fills the slice for each context while holding the
 * mixer lock, converting PCM into bytes in the byte order the device needs. The constructor
 * registers the hub as the stage's render hub and as a queue listener, and shots run only between
 * start and stop.
 */
package com.melririx.player.playback.hub.impl;

import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.audio.core.mixer.channel.IInputChannel;
import com.melririx.commons.concurrent.ITriggerAction;
import com.melririx.commons.concurrent.Trigger;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.AbstractDevice;
import com.melririx.player.model.configuration.devices.NativeOutputDevice;
import com.melririx.player.playback.hub.IAirplayHub;
import com.melririx.player.playback.hub.ITransmissionQueue;
import com.melririx.player.playback.hub.ITransmissionQueueEventListener;
import com.melririx.player.playback.hub.TransmissionSlice;
import com.melririx.player.playback.stagecontroller.StageContext;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirplayThreadHub implements IAirplayHub, ITriggerAction, ITransmissionQueueEventListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(AirplayThreadHub.class);

    private StageContext stageContext;
    private List<RenderSessionContext> _contextList;
    /**
     * Render-thread snapshot of _contextList, read without holding the lock; it is recopied at the
     * start of a shot only when the two lists differ.
     */
    private List<RenderSessionContext> _safeContextList;
    private Trigger _trigger;
    /**
     * Re-entry guard: a shot that begins while another is still running returns at once. It is
     * reset in finally, so an exception never leaves it set.
     */
    private volatile boolean shooting = false;
    /**
     * Running position handed to channels when rendering. It grows by
     * AudioCore.AS_FRAMES_PER_BUFFER for each pushed slice.
     */
    private long _timecode;
    private long _nextSyncTime;
    /**
     * Counts consecutive shots that threw. It is reset only after a shot finishes its render loop
     * and is compared against maxChainedExceptionCount.
     */
    private int chainedExceptionCount;
    /**
     * A single reusable slice refilled on every pass; pushSlice copies it into the queue's own
     * slot, so it can be overwritten right away.
     */
    private TransmissionSlice currentSlice;
    private boolean bufferUnderRun;
    private int maxChainedExceptionCount;
    private ASAudioBuffer playbackPreRenderBuffer;
    /**
     * When true, active contexts after the first rendered one reuse its converted bytes instead of
     * rendering their own channel.
     */
    private boolean onlyOneNoneExclusivePlayback = false;
    /**
     * Bytes of the most recently rendered active context in the current pass; cleared at the start
     * of each pass so nothing carries over between passes.
     */
    private byte[] cachedIoBuffer;
    /**
     * Converted silence for inactive sessions, built on first need and then shared by all of them.
     */
    byte[] silentBuffer;

    private boolean bigEndianForAlac;

    public AirplayThreadHub(StageContext aStageContext) {
        Verify.argumentNotNull(aStageContext);
        Verify.argumentNotNull(aStageContext.getMixer());
        Verify.argumentNotNull(aStageContext.getFaultSignal());
        Verify.argumentNotNull(aStageContext.getTransmissionQueue());
        // Refuses a stage that already has a render hub, so only one hub can own a stage context.
        Verify.legalState(aStageContext.getRenderHub() == null, "RenderHub never set before");

        stageContext = aStageContext;
        stageContext.setRenderHub(this);

        _contextList = new ArrayList<>();
        _safeContextList = new ArrayList<>();

        _trigger = new Trigger(30.0, this, "AirplayThreadHubTrigger");
        _trigger.setPriority(Thread.MAX_PRIORITY);
        _trigger.setName("RENDERER");
        _timecode = 0;
        _nextSyncTime = 0;
        chainedExceptionCount = 0;
        currentSlice = new TransmissionSlice();
        bufferUnderRun = true;
        // Lets the queue's suspend and resume of output toggle bufferUnderRun.
        stageContext.getTransmissionQueue().addEventListener(this);
        maxChainedExceptionCount = 100;
        playbackPreRenderBuffer = AudioCore.ASCreateAudioBuffer();

        boolean compressedAlac = aStageContext.getModel().getConfiguration().isCompressAudio();
        LOGGER.debug("Using compressed alac: " + compressedAlac);
        // This byte order applies to every device that is not a NativeOutputDevice.
        this.bigEndianForAlac = isBigEndianAlac(compressedAlac);
    }

    /**
     * Uncompressed output is big-endian; compressed output uses little-endian samples.
     */
    private static boolean isBigEndianAlac(boolean comprssedAlac) {
        return !comprssedAlac;
    }

    /**
     * A NativeOutputDevice decides for itself: big-endian unless it accepts little-endian. Any
     * other device falls back to bigEndianForAlac.
     */
    private boolean isBigEndianForDevice(AbstractDevice aDevice) {
        boolean bigEndian;
        if (aDevice instanceof NativeOutputDevice) {
            NativeOutputDevice device = (NativeOutputDevice) aDevice;
            bigEndian =
                    !device.isAcceptsLittleEndian();
        } else {
            bigEndian = this.bigEndianForAlac;
        }

        return bigEndian;
    }

    @Override
    public void onOutputSuspendedInTransmissionQueue(ITransmissionQueue queue) {
        bufferUnderRun = true;
    }

    @Override
    public void onOutputResumedInTransmissionQueue(ITransmissionQueue queue) {
        bufferUnderRun = false;
    }

    /**
     * On each trigger tick, fills the queue in a burst of up to 30 slices. Exceptions are logged
     * and counted rather than propagated until the limit is passed.
     */
    @Override
    public void shot() {
        if (!shooting) {
            shooting = true;
            try {
                ITransmissionQueue transmissionQueue = stageContext.getTransmissionQueue();
                // Skips the tick when the queue is within two slots of max, so pushSlice is less
                // likely to block on suspended input. Such a return leaves chainedExceptionCount
                // unchanged.
                if (transmissionQueue.currentLevel() >= transmissionQueue.maxLevel() - 2) {
                    return;
                }
                long targetLevel = transmissionQueue.normalLevel();
                long currentLevel = transmissionQueue.currentLevel();

                // sync backlist
                synchronized (this) {
                    // Copies only when the lists differ. List equality compares element by
                    // element, so a reorder also triggers a copy.
                    if (!_contextList.equals(_safeContextList)) {
                        _safeContextList.clear();
                        _safeContextList.addAll(_contextList);
                    }
                }
                long startT = System.currentTimeMillis();
                int counter = 0;

                // The loop continues while fewer than 30 slices are done and the trigger runs, and
                // either the queue is below normalLevel or, while below max minus two, elapsed
                // time is under 7 ms per slice so far. For example, after 4 slices a queue at or
                // above normalLevel stops being filled once 28 ms have passed.
                do {
                    // The mixer lock is held across pre-render and per-context rendering, so every
                    // channel renders this timecode against the same mixer state.
                    synchronized (stageContext.getMixer()) {
                        // render
                        preRenderAllPlaybackChannelsWithTimeCode(_timecode);

                        // render each channel
                        currentSlice.beginUpdate(_safeContextList.size());
                        int maxCtx = _safeContextList.size();
                        // With two or more contexts, index 0 is marked still: it only advances the
                        // slice index and keeps what its slot already held. With zero or one
                        // context every context renders. For example, with three contexts ctxStill
                        // is 1, so index 0 is still and indexes 1 and 2 render.
                        int ctxStill = maxCtx > 1 ? 1 : 0;
                        cachedIoBuffer = null;

                        for (int i = 0; i < maxCtx; i++) {
                            RenderSessionContext ctx = _safeContextList.get(i);
                            renderContext(ctx, _timecode, i < ctxStill);
                        }
                        currentSlice.endUpdate();
                    }
                    // Pushed outside the mixer lock because pushSlice can block in waitForInput
                    // while the queue's input is suspended.
                    transmissionQueue.pushSlice(currentSlice);
                    _timecode += AudioCore.AS_FRAMES_PER_BUFFER;

                    counter++;

                } while (counter < 30 && _trigger.isRunning()
                        && (transmissionQueue.currentLevel() < transmissionQueue.normalLevel() || (transmissionQueue
                        .currentLevel() < transmissionQueue.maxLevel() - 2 && System.currentTimeMillis() - startT < counter * 7)));

                // Reached only when the render loop completes, so any successful burst clears the
                // failure streak.
                chainedExceptionCount = 0;

            } catch (Exception ex) {
                LOGGER.error("ERROR in Thread-Hub", ex);
                chainedExceptionCount++;
                // With maxChainedExceptionCount at 100, the 101st consecutive failure is rethrown
                // wrapped in a RuntimeException, out of shot into the trigger.
                if (chainedExceptionCount > maxChainedExceptionCount) {
                    throw new RuntimeException(ex);
                }
            } finally {
                shooting = false;
            }
        }
    }

    /**
     * @see com.melririx.player.playback.hub.IAirplayHub#addSession(
     *com.melririx.airplay.core.session.IAirplaySession,
     *com.melririx.player.model.configuration.devices.AbstractDevice,
     *com.melririx.audio.core.mixer.channel.IChannel)
     */
    @Override
    public void addSession(IAirplaySession aSession, AbstractDevice aDevice, IChannel aChannel) {
        Verify.argumentNotNull(aSession);
        Verify.argumentNotNull(aChannel);
        Verify.argumentNotNull(aDevice);

        synchronized (this) {
            // Sessions are matched by identity, so adding the same session object twice fails this
            // state check.
            Verify.legalState(findContextBySession(aSession) == null, "AirPlaySession is not already added");
            RenderSessionContext context = new RenderSessionContext(aSession, aDevice, aChannel);
            _contextList.add(context);
        }

    }

    @Override
    public void removeSession(IAirplaySession aSession) {
        Verify.argumentNotNull(aSession);

        synchronized (this) {
            RenderSessionContext context = findContextBySession(aSession);
            if (context != null) {
                // Removes the first context matched by session identity and ignores unknown
                // sessions. The render thread sees the change at the next shot's snapshot.
                _contextList.remove(context);
            }
        }
    }

    @Override
    public void removeSessionByDevice(AbstractDevice aDevice) {
        Verify.argumentNotNull(aDevice);

        synchronized (this) {
            // Only the first context whose device is the same object is removed.
            RenderSessionContext context = findContextByDevice(aDevice);
            if (context != null) {
                _contextList.remove(context);
            }
        }
    }

    @Override
    public IAirplaySession getSessionOfDevice(AbstractDevice aDevice) {
        Verify.argumentNotNull(aDevice);

        synchronized (this) {
            RenderSessionContext context = findContextByDevice(aDevice);
            return context == null ? null : context.getSession();
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            _contextList.clear();
        }
    }

    @Override
    public void start() {
        _trigger.start();
    }

    @Override
    public void stop() {
        // Cancel followed by join waits for the trigger thread to end. If join throws, the error
        // is only logged and stop returns anyway.
        _trigger.cancel();
        try {
            _trigger.join();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    @Override
    public List<IAirplaySession> getCopyOfSessions() {
        List<IAirplaySession> result = new ArrayList<>();
        synchronized (this) {
            for (int i = 0, max = _contextList.size(); i < max; i++) {
                result.add(_contextList.get(i).getSession());
            }
        }
        return result;
    }

    @Override
    public List<IChannel> getCopyOfChannels() {
        List<IChannel> result = new ArrayList<>();
        synchronized (this) {
            for (int i = 0, max = _contextList.size(); i < max; i++) {
                result.add(_contextList.get(i).getChannel());
            }
        }
        return result;
    }

    private void preRenderAllPlaybackChannelsWithTimeCode(long timecode) {
        // Every playback channel renders into the same scratch buffer, silenced before each call.
        // That output is not used afterwards, so the call matters only for what renderBuffer does
        // to each channel at this timecode.
        List<IInputChannel> list = stageContext.getMixer().getAllPlaybackChannels();
        for (int i = 0; i < list.size(); ++i) {
            IChannel channel = list.get(i);
            ASAudioBuffer pcmData = playbackPreRenderBuffer;
            pcmData.silent();
            channel.renderBuffer(pcmData, timecode);
        }
    }

    /**
     * Fills one slice slot for a context: still contexts keep their slot, inactive sessions get
     * shared silence, and active ones render their channel or reuse the cached bytes.
     */
    private void renderContext(RenderSessionContext ctx, long timecode, boolean still) {

        if (still) {
            // keep old data in channel
            currentSlice.increaseIndex();
        } else {
            IChannel channel = ctx.getChannel();
            byte[] ioBuffer;
            boolean bigEndian = isBigEndianForDevice(ctx.getDevice());
            // The reuse path applies only to active sessions, and only after an earlier active
            // context in this pass has set cachedIoBuffer.
            if (onlyOneNoneExclusivePlayback && cachedIoBuffer != null && ctx.getSession().isActive()) {
                ioBuffer = cachedIoBuffer;
            } else {
                ASAudioBuffer pcmData = ctx.getAudioBuffer();
                // Inactive sessions get silence and return without rendering their channel or
                // touching cachedIoBuffer.
                if (!ctx.getSession().isActive()) {
                    byte[] data;
                    if (silentBuffer == null) {
                        pcmData.silent();
                        data = new byte[AudioCore.AS_BUFFER_SIZE];
                        AudioCore.convertASAudioBufferToIOBuffer(pcmData, data, bigEndian);
                        silentBuffer = data;
                    }
                    currentSlice.setSlotWithData(silentBuffer, ctx.getSession(), ctx.getDevice());
                    return;
                }
                // Each context supplies its own io buffer. Silencing pcmData first means
                // renderBuffer starts from silence.
                ioBuffer = ctx.getIoBuffer();
                pcmData.silent();
                channel.renderBuffer(pcmData, timecode);
                AudioCore.convertASAudioBufferToIOBuffer(pcmData, ioBuffer, bigEndian);
                // Makes these bytes available to later active contexts in the same pass when
                // onlyOneNoneExclusivePlayback is set.
                cachedIoBuffer = ioBuffer;
            }
            currentSlice.setSlotWithData(ioBuffer, ctx.getSession(), ctx.getDevice());
        }
    }

    @Override
    public void setOnlyOneNoneExclusivePlayback(boolean onlyOneNoneExclusivePlayback) {
        LOGGER.debug("Max. only one non-exclusive playback running: " + onlyOneNoneExclusivePlayback);
        this.onlyOneNoneExclusivePlayback = onlyOneNoneExclusivePlayback;
    }

    /**
     * Takes the instance lock again; Java monitors are reentrant, so callers that already hold it
     * are not blocked.
     */
    private RenderSessionContext findContextBySession(IAirplaySession aSession) {
        synchronized (this) {
            for (int i = 0, max = _contextList.size(); i < max; i++) {
                RenderSessionContext context = _contextList.get(i);
                if (context.getSession() == aSession) {
                    return context;
                }
            }
        }
        return null;
    }

    private RenderSessionContext findContextByDevice(AbstractDevice aDevice) {
        synchronized (this) {
            for (int i = 0, max = _contextList.size(); i < max; i++) {
                RenderSessionContext context = _contextList.get(i);
                if (context.getDevice() == aDevice) {
                    return context;
                }
            }
        }
        return null;
    }

}
