/*
 * Group channel that mixes several source channels into one buffer. For each input slot, it
 * renders the slot's source into a private work buffer and adds that audio, scaled by the slot's
 * gain, onto the target buffer. The base channel's lock is held throughout. Adding a slot first
 * walks the slot graph and rejects any slot whose chain reaches a null source or leads back to
 * this group.
 */
package com.melririx.audio.core.mixer.channel.impl;

import com.melririx.audio.core.ASAudioBuffer;
import com.melririx.audio.core.ASFrame;
import com.melririx.audio.core.AudioCore;
import com.melririx.audio.core.mixer.channel.IChannelInputSlot;
import com.melririx.audio.core.mixer.channel.IGroupChannel;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ASBaseGroupChannel extends ASBaseChannel implements IGroupChannel
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ASBaseGroupChannel.class);

    List<IChannelInputSlot> inputSlots;
    /**
     * Scratch buffer reused for every slot, so each source renders here before being mixed in.
     */
    ASAudioBuffer workAudioBuffer;

    public ASBaseGroupChannel()
    {
        super();

        inputSlots = new ArrayList<IChannelInputSlot>();
        workAudioBuffer = AudioCore.ASCreateAudioBuffer();
    }

    //
    // synchronized at BaseChannel
    //

    @Override
    protected void renderBufferInternal(ASAudioBuffer audioBuffer, long timecode)
    {
        // Two pooled frames, one for the source sample and one for the accumulating target,
        // returned after all slots are mixed.
        ASFrame srcFrame = AudioCore.getAsFramePool().getInstance();
        ASFrame trgFrame = AudioCore.getAsFramePool().getInstance();

        for (int s = 0; s < inputSlots.size(); s++)
        {
            IChannelInputSlot slot = inputSlots.get(s);

            // Rewinds the target before each slot so that each put follows the indexed reads from
            // frame 0.
            audioBuffer.rewind();
            // Clears the scratch buffer so that leftovers from the previous slot never reach the
            // mix.
            workAudioBuffer.silent();

            // The source channel applies its own timecode cache, so a channel shared by several
            // slots renders once per timecode.
            slot.getSourceChannel().renderBuffer(workAudioBuffer, timecode);

            //render mixdown to target
            for (int i = 0; i < AudioCore.AS_FRAMES_PER_BUFFER; i++)
            {
                workAudioBuffer.get(srcFrame, i);
                audioBuffer.get(trgFrame, i);

                // Accumulates onto whatever the target already holds. Example: a target of 0.2
                // plus a source of 0.5 at gain 0.5 gives 0.45. With no slots, the buffer is left
                // as it came in.
                trgFrame.setLeft(trgFrame.getLeft() + srcFrame.getLeft() * slot.getGain());
                trgFrame.setRight(trgFrame.getRight() + srcFrame.getRight() * slot.getGain());

                audioBuffer.put(trgFrame);
            }
        }

        AudioCore.getAsFramePool().releaseInstance(srcFrame);
        AudioCore.getAsFramePool().releaseInstance(trgFrame);
    }

    public void addInputSlot(IChannelInputSlot inputSlot)
    {
        synchronized (this)
        {
            // Throws before the add, so a rejected slot never enters the list.
            checkCycleInInputSlot(inputSlot, this);
            inputSlots.add(inputSlot);
        }
    }

    public void removeInputSlot(IChannelInputSlot inputSlot)
    {
        synchronized (this)
        {
            this.inputSlots.remove(inputSlot);
        }
    }

    public void removeAllInputSlots()
    {
        synchronized (this)
        {
            this.inputSlots.clear();
        }
    }

    /**
     * Walks the graph depth-first. Example: group A has a slot sourced from group B, and a slot
     * sourced from A is then added to B. Source A is not B, but A is a group, so its child slot is
     * checked; that slot's source is B, the caller, so an exception is thrown.
     */
    private static void checkCycleInInputSlot(IChannelInputSlot inputSlot, IGroupChannel caller)
    {
        if (inputSlot.getSourceChannel() == null)
        {
            throw new RuntimeException("The channel chain does not terminate!");
        }

        if (inputSlot.getSourceChannel() == caller)
        {
            throw new RuntimeException("A cycle was detect in the input slots!");
        }

        if (inputSlot.getSourceChannel() instanceof IGroupChannel)
        {
            IGroupChannel srcChn = (IGroupChannel) inputSlot.getSourceChannel();

            for (IChannelInputSlot childSlot : srcChn.getInputSlots() )
            {
                checkCycleInInputSlot(childSlot, caller);
            }
        }
    }

    public List<IChannelInputSlot> getInputSlots()
    {
        // Returns the live list, which the cycle check in other groups iterates.
        return inputSlots;
    }
}
