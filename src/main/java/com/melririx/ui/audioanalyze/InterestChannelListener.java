/*
 * Receives every audio buffer of one channel from the mixer and forwards it to each analysis
 * interest declared on that channel, in the order the interests were added. Interests for other
 * channels are rejected, and so are notifications for other channels. Because of this, each
 * interest's window only ever holds one channel's audio.
 */
package com.melririx.ui.audioanalyze;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.mixer.channel.IChannel;
import com.melririx.audio.core.mixer.channel.IChannelListener;
import com.melririx.commons.system.Verify;

import java.util.ArrayList;
import java.util.List;

/**
 * Interest channel listener implementation
 */
public class InterestChannelListener implements IChannelListener {

    private IChannel channel;
    private List<AnalyzeInterest> interestList;

    public InterestChannelListener(IChannel aChannel) {
        // Check for error
        Verify.argumentNotNull(aChannel);

        this.channel = aChannel;
        this.interestList = new ArrayList<AnalyzeInterest>();
    }

    @Override
    public void notificationForChannel(IChannel aChannel, ASAudioBuffer aAudioBuffer, long timecode) {
        // Check for error
        Verify.legalState(aChannel == channel, "ok for this channel");
        // Each interest appends the same buffer, and any interest whose window becomes full runs
        // its metric inside this loop.
        for (int i = 0; i < interestList.size(); i++) {
            AnalyzeInterest interest = interestList.get(i);
            interest.appendBuffer(aAudioBuffer, timecode);
        }
    }

    public void addInterest(AnalyzeInterest interest) {
        // Check for error
        Verify.legalState(interest.getChannel() == channel, "Listener works for channel");
        this.interestList.add(interest);
    }

    public void removeInterest(AnalyzeInterest interest) {
        this.interestList.remove(interest);
    }

    public IChannel getChannel() {
        return channel;
    }
}
