package com.melririx.audio.core.mixer.channel;

/**
 * An input of a group channel: the channel it takes audio from and the gain it is mixed with.
 */
public abstract class IChannelInputSlot
{
    private IChannel sourceChannel;
    private double gain = 1.0d;

    public IChannel getSourceChannel()
    {
        return sourceChannel;
    }

    public void setSourceChannel(IChannel sourceChannel)
    {
        this.sourceChannel = sourceChannel;
    }

    public double getGain()
    {
        return gain;
    }

    public void setGain(double gain)
    {
        this.gain = gain;
    }
}
