/*
 * Static factory for the base mixer building blocks: input channels, group channels and input
 * slots. A slot can also be created with its source channel already attached.
 */
package com.melririx.audio.core.mixer.channel;

import com.melririx.audio.core.mixer.channel.impl.ASBaseGroupChannel;
import com.melririx.audio.core.mixer.channel.impl.ASBaseInputChannel;
import com.melririx.audio.core.mixer.channel.impl.ASBaseInputSlot;

public class ChannelFactory
{

    public static IInputChannel createInputChannel()
    {
        return new ASBaseInputChannel();
    }

    public static IGroupChannel createGroupChannel()
    {
        return new ASBaseGroupChannel();
    }

    public static IChannelInputSlot createInputSlot()
    {
        return new ASBaseInputSlot();
    }

    /**
     * Sets the source at creation, which ASBaseGroupChannel.addInputSlot requires: it rejects a
     * slot whose source channel is null.
     */
    public static IChannelInputSlot createInputSlotWithChannel(IChannel sourceChannel)
    {
        IChannelInputSlot aSlot = createInputSlot();
        aSlot.setSourceChannel(sourceChannel);

        return aSlot;
    }
}
