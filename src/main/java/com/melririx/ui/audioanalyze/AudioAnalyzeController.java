/*
 * Turns a requested update rate into window and latency sizes and wires an AnalyzeInterest into
 * the mixer. A list of per-channel listeners is kept so that several interests on one channel
 * share one InterestChannelListener. Each declaration configures the metric first, then builds the
 * interest, then attaches the interest to its channel's listener. Last, it registers that listener
 * with the mixer for the channel.
 */
package com.melririx.ui.audioanalyze;

import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.commons.system.Verify;
import com.melririx.player.playback.mixer.IStageMixer;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio analyze controller implementation
 */
public class AudioAnalyzeController implements IAnalyzeController {

    private IStageMixer mixer;
    private List<AnalyzeInterest> interestList;
    private List<InterestChannelListener> channelListenerList;

    public AudioAnalyzeController(IStageMixer aMixer) {
        // Check for error
        Verify.argumentNotNull(aMixer);

        this.mixer = aMixer;
        this.interestList = new ArrayList<AnalyzeInterest>();
        this.channelListenerList = new ArrayList<InterestChannelListener>();
    }

    @Override
    public AnalyzeInterest declareInterestForChannel(IChannel channel, IMetricProcessor metric, double preferredUpdateFrequency) {
        // A fixed rate of buffers per second; dividing it by the wanted updates per second gives
        // the buffers per window.
        double buffersPerSecond = 125.2840909090909;
        double updatesPerSecond = preferredUpdateFrequency;
        double buffersPerUpdate = buffersPerSecond / updatesPerSecond;
        // Rounding up keeps the real update rate at or below the requested one. At 8.0 updates per
        // second, 125.284 / 8 = 15.66 gives 16 buffers. At 10.0 it gives 13.
        int windowBufferCount = (int) Math.ceil(buffersPerUpdate);
        // The latency ring holds about two seconds of windows: 8.0 gives 16 slots, 10.0 gives 20.
        int latencyBufferCount = (int) Math.ceil(updatesPerSecond * 2.0);
        // These two setters must run before the interest exists, because amplitude processors size
        // their latency buffer from them.
        metric.setWindowBufferCount(windowBufferCount);
        metric.setLatencyChunkCount(latencyBufferCount);
        final AnalyzeInterest interest = new AnalyzeInterest(windowBufferCount, channel, metric);
        interestList.add(interest);
        final InterestChannelListener channelListener = this.channelListenerForChannel(channel);
        channelListener.addInterest(interest);
        mixer.registerChannelListener(channelListener, channel);
        return interest;
    }

    /**
     * Returns the channel's existing listener or creates and stores a new one. Listeners are
     * matched by object identity in findChannelListenerForChannel, so each distinct channel object
     * gets exactly one listener.
     */
    private InterestChannelListener channelListenerForChannel(IChannel channel) {
        InterestChannelListener channelListener = findChannelListenerForChannel(channel);
        if (channelListener != null) return channelListener;
        channelListener = new InterestChannelListener(channel);
        this.channelListenerList.add(channelListener);
        return channelListener;
    }

    private InterestChannelListener findChannelListenerForChannel(IChannel channel) {
        for (final InterestChannelListener channelListener : this.channelListenerList) {
            if (channelListener.getChannel() == channel) return channelListener;
        }
        return null;
    }
}
