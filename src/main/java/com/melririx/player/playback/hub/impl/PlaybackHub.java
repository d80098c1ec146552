/*
 * Paces audio output against wall-clock time. shot() is the ITriggerAction callback handed to the
 * Trigger. It works out how many buffers should have gone out since timing began, pulls that many
 * slices from the stage's transmission queue and sends each slot's bytes to its session's sound
 * bridge. At most once per second, the first played slice also attaches a callback that aligns the
 * session's RTP timestamp with the current NTP time. Queue suspend and resume events gate all of
 * this through the running and resetPending flags.
 */
package com.melririx.player.playback.hub.impl;

import com.melririx.airplay.core.sound.ISoundBridge;
import com.melririx.audio.core.AudioCore;
import com.melririx.commons.concurrent.ITriggerAction;
import com.melririx.commons.concurrent.Trigger;
import com.melririx.commons.ntp.NTPTimeStamp;
import com.melririx.commons.ntp.NTPUtilities;
import com.melririx.commons.system.Verify;
import com.melririx.player.model.configuration.devices.Airport;
import com.melririx.player.playback.AirsuitePlay;
import com.melririx.player.playback.hub.IPlaybackHub;
import com.melririx.player.playback.hub.ITransmissionQueue;
import com.melririx.player.playback.hub.ITransmissionQueueEventListener;
import com.melririx.player.playback.hub.TransmissionSlice;
import com.melririx.player.playback.hub.TransmissionSlot;
import com.melririx.player.playback.stagecontroller.StageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackHub implements IPlaybackHub, ITriggerAction, ITransmissionQueueEventListener
{
    private final static Logger LOGGER = LoggerFactory.getLogger(PlaybackHub.class);

    // Duration of one 1408-byte buffer of 16-bit stereo audio at 44.1 kHz
    private final static double BUFFER_TIME = (double)AudioCore.AS_BUFFER_SIZE/(double)(AudioCore.AS_FRAMERATE*AudioCore.AS_BYTES_PER_FRAME);
    /**
     * Wall-clock millis of the first shot after a start or resume; -1 means timing has not begun,
     * so the next shot starts counting from zero.
     */
    private long firstShot = -1;
    private double lifeTimeSeconds;
    private volatile boolean running = false;
    private volatile boolean resetPending = false;

    StageContext stageContext;
    /**
     * A single slice object is refilled by every pullSlice call, so play() must be done with it
     * before the next pull.
     */
    TransmissionSlice currentSlice;
    Trigger _trigger;
    long nextSyncTime;

    /**
     * Slices pulled since timing began, empty ones included; compared against elapsed time to find
     * how many buffers are due.
     */
    private long shotCount;


    /**
     * Registers itself as the context's transmission hub, which is allowed only once per context,
     * and subscribes to queue events. running starts false, so shots do nothing until the queue
     * reports resumed output.
     */
    public PlaybackHub(StageContext aStageContext)
    {
        Verify.argumentNotNull(aStageContext);
        Verify.argumentNotNull(aStageContext.getTransmissionQueue());
        Verify.argumentNotNull(aStageContext.getFaultSignal());
        Verify.legalState(aStageContext.getTransmissionHub() == null, "TransmissionHub never set before");

        stageContext = aStageContext;
        stageContext.setTransmissionHub(this);
        currentSlice = new TransmissionSlice();
        _trigger = new Trigger(10.0, this, "PlaybackHubTrigger");
        _trigger.setName("TRANSMITTER");
        _trigger.setPriority(Thread.MAX_PRIORITY/2);
        stageContext.getTransmissionQueue().addEventListener(this);
        nextSyncTime = 0;
        shotCount = 0;
    }

    @Override
    public void shot()
    {
        if (running) {
            // A resume asked for fresh timing: clearing firstShot and shotCount makes this shot
            // count as the first one.
            if (resetPending) {
                resetPending = false;
                firstShot = -1;
                shotCount = 0;
            }
            long now = System.currentTimeMillis();
            if (firstShot < 0) {
                firstShot = now;
                lifeTimeSeconds = 0.0;
            }
            else if (firstShot > 0) {
                lifeTimeSeconds = (now - firstShot) / 1000.0;
            }

            ITransmissionQueue transmissionQueue = stageContext.getTransmissionQueue();
            int missedBufferCount;
            if (firstShot < 0 && transmissionQueue.currentLevel() > 10) {
                firstShot = 0;
                missedBufferCount = 10;
            }
            else {
                // Buffers due by now, minus buffers already pulled, plus one for this shot. On the
                // first shot, 0 elapsed and 0 pulled give 1. If lifeTimeSeconds/BUFFER_TIME is
                // 62.4 and shotCount is 60, round(2.4)+1 = 3 slices are pulled to catch up.
                missedBufferCount = (int) Math.round((lifeTimeSeconds / BUFFER_TIME) - shotCount) + 1;
            }

            if (missedBufferCount > 0) {
                // The deadline moves 1000 ms ahead each time it is reached, so syncing happens at
                // most once per second.
                boolean syncNeeded = now >= nextSyncTime;
                if (syncNeeded) {
                    nextSyncTime = now + 1000;
                }
                int count = missedBufferCount;
                // The loop runs at least once and stops early when output is suspended or the
                // trigger is cancelled.
                do {
                    transmissionQueue.pullSlice(currentSlice);
                    if (currentSlice.getSlotCount() > 0) {
                        play(syncNeeded);
                        // Only the first non-empty slice of this batch carries the sync callback.
                        syncNeeded = false;
                    }
                    count--;
                    shotCount++;
                } while (running && _trigger.isRunning() && count > 0);
            }

        }
    }

    @Override
    public void start()
    {
        _trigger.start();
    }

    @Override
    public void stop()
    {
        // Cancels first, then joins, so the caller blocks until the trigger thread has ended; an
        // exception from join is only logged.
        _trigger.cancel();
        try {
            _trigger.join();
        }
        catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
    }

    private void play(boolean syncNeeded)
    {
        int size = currentSlice.getSlotCount();
        int start = 0;
        // With several slots, slot 0 is not played; its sound bridge is told suspended() and
        // playing starts at index 1. For example, 3 slots give suspended() on slot 0 and
        // playBuffer on slots 1 and 2. A single slot is played normally.
        if (size > 1) {
            start = 1;
            currentSlice.getSlotAtIndex(0).getSession().getSoundBridge().suspended();
        }
        for (int i = start; i < size; i++) {
            final TransmissionSlot slot = currentSlice.getSlotAtIndex(i);
            slotPlay(slot, syncNeeded);
        }
    }

    private void slotPlay(final TransmissionSlot slot, boolean syncNeeded)
    {
        if (slot.getSession().isActive()) {
            ISoundBridge soundBridge = slot.getSession().getSoundBridge();
            if (soundBridge == null) {
                LOGGER.warn("No sound bridge...");
            }
            else {
                byte[] ioBuffer = slot.getDataBuffer();
                boolean deviceIsAirport = AirsuitePlay.isAirport(slot.getDevice());
                try {
                    if (syncNeeded) {
                        soundBridge.playBuffer(ioBuffer, new Runnable() {
                            @Override
                            public void run() {
                                slotSync(slot);
                            }
                        });
                    }
                    else {
                        soundBridge.playBuffer(ioBuffer, null);
                    }
                }
                catch (Exception exception) {
                    // Only Airport devices react to a failed send; exceptions for other devices
                    // are dropped. Each failure zeroes the success counter. A switched-on Airport
                    // first spends its ignore budget: with a budget of 2, two failures are logged
                    // and the third signals a connectivity fault.
                    if (deviceIsAirport) {
                        Airport airport = (Airport) slot.getDevice();
                        airport.setSuccessfulTransmissions(0);
                        if (airport.isSwitchedOn()) {
                            if (airport.getIgnoreException() > 0) {
                                airport.setIgnoreException(airport.getIgnoreException() - 1);
                                LOGGER.debug(String.format("slotPlay for '%s' threw exception but will ignore.", airport.getHostName()), exception);
                            }
                            else {
                                LOGGER.debug("slotPlay threw exception:", exception);
                                stageContext.getFaultSignal().signalConnectivityFault(this, airport, slot.getSession());
                            }
                        }
                    }
                }
            }
        }
    }

    private void slotSync(TransmissionSlot slot)
    {
        // The slot and session are checked again here because this runs as the bridge's callback,
        // apart from slotPlay's own checks.
        if (slot != null && slot.getSession() != null && slot.getSession().isActive()) {
            NTPTimeStamp currentNtpTime = null;
            try {
                currentNtpTime = NTPUtilities.currentNTPTimestamp();
                slot.getSession().getSyncBridge()
                        .syncWithRtpTimestamp(slot.getSession().getSoundBridge().getCurrentRtpTimestamp(), currentNtpTime);
            } catch (Exception exception) {
                if (AirsuitePlay.isAirport(slot.getDevice())) {
                    LOGGER.debug("slotSync threw exception", exception);
                    stageContext.getFaultSignal().signalConnectivityFault(this, (Airport) slot.getDevice(), slot.getSession());
                }
            } finally {
                // Releasing in finally returns the timestamp even when the sync call throws; null
                // means none was obtained.
                if (currentNtpTime != null) {
                    NTPUtilities.releaseNtpTimeStamp(currentNtpTime);
                }
            }
        }
    }

    @Override
    public void onOutputSuspendedInTransmissionQueue(ITransmissionQueue queue)
    {
        LOGGER.debug("----------------- SUSPENDED");
        running = false;
    }

    @Override
    public void onOutputResumedInTransmissionQueue(ITransmissionQueue queue)
    {
        LOGGER.debug("----------------- RESUMED");
        // resetPending is written before running, so a shot that sees running as true also sees
        // the reset and restarts timing instead of catching up over the suspended period.
        resetPending = true;
        running = true;
    }

}
