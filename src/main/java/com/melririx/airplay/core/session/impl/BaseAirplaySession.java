/*
 * Implements the session's RTSP actions: volume and progress are sent as SET_PARAMETER requests,
 * and a keep-alive sends OPTIONS requests on a daemon Timer. Each action increments the inherited
 * sequence counter and builds its request from the SessionConstruction (local host, sid, user
 * agent, cipher) plus the auth info. Each successful ping schedules the next one a minute later,
 * and setActive(false) cancels the timer so the chain stops.
 */
package com.melririx.airplay.core.session.impl;

import com.melririx.airplay.core.rtsp.options.OptionsRequest;
import com.melririx.airplay.core.rtsp.setparameter.SetParameterRequest;
import com.melririx.airplay.core.rtsp.setparameter.SetParameterResponse;
import com.melririx.airplay.core.session.IAirplaySession;
import com.melririx.airplay.core.session.SessionConstruction;
import com.melririx.commons.io.SyncSocketException;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A implementation of IAirplaySession - it combines all what a session does and has.
 *
 * @see com.melririx.airplay.core.session.IAirplaySession
 */
public class BaseAirplaySession extends IAirplaySession {

    /**
     * Target range in dB for session volumes 1..100; -144 is the value sent for volume 0.
     */
    private static final double AIRPLAY_VOLUME_MIN = -30;
    private static final double AIRPLAY_VOLUME_MAX = 0;
    private static final double AIRPLAY_VOLUME_MUTED = -144;


    private static final Logger LOGGER = LoggerFactory.getLogger(BaseAirplaySession.class);

    /**
     * Clamped 0..100 volume that sendVolume converts; it is kept apart from the inherited volume
     * field.
     */
    private int _volume;

    private Timer pingTimer;

    /**
     * Create a base airplay session object
     */
    public BaseAirplaySession() {

        active = false;
        nextSyncTime = 0;
    }

    /**
     * Set the session volume. Values outside 0 to 100 are clamped.
     *
     */
    @Override
    public void setVolume(int aVolume) {
        // Clamps in two steps, e.g. -5 becomes 0 and 150 becomes 100.
        int lValue = Math.max(0, aVolume);
        _volume = Math.min(100, lValue);
    }

    /**
     * Send the session volume to the airplay target
     */
    @Override
    public boolean sendVolume() throws SyncSocketException {
        // Without a bridge nothing is sent and the sequence counter is left untouched.
        if (this.rtspBridge == null)
            return false;
        this.incrementRtspSequence();
        double volume = BaseAirplaySession.sessionVolumeToAirPlayVolume(_volume);
        // Locale.US keeps a dot as the decimal separator, and %f prints six decimals, e.g. volume
        // 50 gives -15.151515.
        String volumeAsString = String.format(Locale.US, "%f", volume);
        SessionConstruction c = this.constructedWith;
        SetParameterRequest request = new SetParameterRequest(c.getLocalHost(), c.getSidString(),
                this.getRtspSequence(), c.getUserAgent(), c.getCipher().getSci(), "volume", volumeAsString,
                this.getAuthInfo());

        request.setAllowEmptyResponse(true);
        SetParameterResponse response = rtspBridge.setParameter(request);
        // A failed response is logged and returned as false rather than thrown.
        if (!response.isOk()) {
            LOGGER.error(String.format("ERROR WHILE SET VOLUME: %s", response.getErrorText()));
        }
        return response.isOk();
    }

    /**
     * Send the session progress to the airplay target
     */
    @Override
    public boolean sendProgress(int startTimestamp, int currentTimestamp, int endTimeStamp) throws SyncSocketException {
        if (this.rtspBridge == null)
            return false;

        this.incrementRtspSequence();
        // Sent as start/current/end, e.g. 0/44100/88200.
        String progressAsString = String.format(Locale.US, "%d/%d/%d", startTimestamp, currentTimestamp, endTimeStamp);
        SessionConstruction c = this.constructedWith;

        SetParameterRequest request = new SetParameterRequest(c.getLocalHost(), c.getSidString(),
                getRtspSequence(), c.getUserAgent(), c.getCipher().getSci(), "progress", progressAsString,
                this.getAuthInfo());

        request.setAllowEmptyResponse(true);
        SetParameterResponse response = rtspBridge.setParameter(request);
        if (!response.isOk()) {
            LOGGER.error(String.format("ERROR WHILE SEND PROGRESS: %s", response.getErrorText()));
        }
        return response.isOk();
    }

    @Override
    public boolean ping() {
        SessionConstruction c = this.constructedWith;
        // A custom device or a missing construction ends the chain: false is returned and nothing
        // is rescheduled.
        if (c == null || c.isCustomDevice()) {
            return false;
        } else {
            if (!isActive()) {
                return false;
            }
            if (rtspBridge == null) {
                return false;
            }

            this.incrementRtspSequence();
            OptionsRequest request = new OptionsRequest(c.getLocalHost(), c.getSidString(), getRtspSequence(), c.getUserAgent(), c.getCipher().getSci(), this.getAuthInfo());

            // Only a successful OPTIONS round schedules the next ping; an exception returns false
            // and lets the chain stop.
            try {
                this.rtspBridge.options(request);
                schedulePing();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public void startPing() {
        // The timer is created when missing. Each startPing call schedules another chain, so
        // calling it twice leaves two chains running.
        if (pingTimer == null)
            pingTimer = new Timer(true);
        schedulePing();
    }

    private void schedulePing() {
        if (pingTimer != null) {
            TimerTask pingTask = new TimerTask() {
                public void run() {
                    //If an exception occurs we do nothing
                    ping();
                }
            };
            // One-shot task 60 000 ms ahead. Repetition comes from ping rescheduling, and a null
            // timer after setActive(false) makes this a no-op.
            pingTimer.schedule(pingTask, 1000 * 60);
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // Cancelling drops any pending ping, and nulling the field stops schedulePing from queuing
        // more; a later startPing creates a new timer.
        if (!active && pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
    }

    /**
     * Maps session volume 1..100 linearly to -30..0 dB; 0 means muted.
     */
    public static double sessionVolumeToAirPlayVolume(int sessionVolume) {
        double retval;
        if (sessionVolume == 0) {
            retval = AIRPLAY_VOLUME_MUTED;
        } else {
            int v = sessionVolume - 1;
            // Linear map: 1 gives -30, 100 gives -30 + 99*30/99 = 0, and 50 gives about -15.15.
            // The clamp pins values above 100 at 0 and values below 1 at -30.
            double va = (AIRPLAY_VOLUME_MIN + v * (AIRPLAY_VOLUME_MAX - AIRPLAY_VOLUME_MIN) / (99));
            retval = Math.min(Math.max(va, AIRPLAY_VOLUME_MIN), AIRPLAY_VOLUME_MAX);
        }
        return retval;
    }
}
