/*
 * Channel that owns a list of input slots, each naming a source channel that feeds it.
 */
package com.melririx.audio.core.mixer.channel;

import java.util.List;

public interface IGroupChannel extends IChannel
{
    void addInputSlot(IChannelInputSlot inputSlot);

    void removeInputSlot(IChannelInputSlot inputSlot);

    void removeAllInputSlots();

    List<IChannelInputSlot> getInputSlots();
}
